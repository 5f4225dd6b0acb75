/*
 * Builds the about screen, in which each of five tappable rows opens a web address through
 * whichever installed app handles a view intent. Two rows join a base address resource with a path
 * resource, one reads a whole string resource, and two use literal addresses. All five hand their
 * string to openUriIntent. The host's options menu is emptied while this screen shows.
 */
package com.seltevan.foodninja.Activities.MainActivities.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.seltevan.foodninja.R;

public class AboutFragment extends Fragment {

    View aboutFragment;
    RelativeLayout playStoreRL;
    RelativeLayout facebookRL;
    RelativeLayout legalRL;
    RelativeLayout foodninjaRL;
    RelativeLayout faqRL;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onPrepareOptionsMenu below to be called on this fragment; without it the
        // host's menu items would stay visible here.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        aboutFragment = inflater.inflate(R.layout.fragment_about, container, false);
        playStoreRL = (RelativeLayout) aboutFragment.findViewById(R.id.about_rate_us);
        facebookRL = (RelativeLayout) aboutFragment.findViewById(R.id.about_like_facebook);
        legalRL = (RelativeLayout) aboutFragment.findViewById(R.id.about_legal);
        foodninjaRL = (RelativeLayout) aboutFragment.findViewById(R.id.about_website);
        faqRL = (RelativeLayout) aboutFragment.findViewById(R.id.about_faq);

        //Prevent fragment get reloaded while diversion happens
        setRetainInstance(true);


        faqRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is plain string concatenation, so the base resource and the path
                // resource must meet with exactly one separator between them.
                String faqLink = getString(R.string.API_LINKS_URL)+getString(R.string.FAQ_PREFIX);
                openUriIntent(faqLink);
            }
        });

        playStoreRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String playStoreLink = "https://play.google.com/store/apps/details?id=com.seltevan.foodninja";
                openUriIntent(playStoreLink);
            }
        });

        facebookRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String facebookLink = getString(R.string.FACEBOOK_LINKS);
                openUriIntent(facebookLink);
            }
        });

        foodninjaRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String foodninjaLink = "http://www.takeaway-site.example/";
                openUriIntent(foodninjaLink);
            }
        });

        legalRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row uses the same base-plus-path pattern as the FAQ row, with the TNC path,
                // but resolves the strings through the host activity.
                String legalLink = getActivity().getString(R.string.API_LINKS_URL)+getActivity().getString(R.string.TNC);
                openUriIntent(legalLink);
            }
        });


        return aboutFragment;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        /****
         * clear menu item
         ****/
        menu.clear();
        // The menu is cleared before the super call, so whatever items the host inflated are
        // removed every time the menu is prepared.
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Uri.parse does not check the string. The system chooses the app that opens it, and
     * startActivity throws ActivityNotFoundException when no installed app handles the data.
     */
    private void openUriIntent(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}
