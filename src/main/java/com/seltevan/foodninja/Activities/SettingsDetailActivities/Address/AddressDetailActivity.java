/*
 * Lets the user choose, edit or delete a delivery address in one of three ways: Places
 * autocomplete, dragging a map whose centre is reverse-geocoded, or the device's last-known
 * location. Each path writes the same shared fields: streetName, cityName, stateName, postcode,
 * latitude, longitude and totalAddress, plus addressPlaceType and userGesture. The save handler
 * reads those fields to decide whether to submit or show a warning dialog. Launch extras read in
 * setupLayout select the mode (edit, new address, new user, anonymous or takeaway). submitAddress
 * either returns the address to the caller in a result Intent or posts it as JSON through
 * HttpController, whose callbacks finish the activity or dismiss the loading overlay.
 */
package com.seltevan.foodninja.Activities.SettingsDetailActivities.Address;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltevan.foodninja.DataModels.AddressData;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.Networks.ErrorMessageHttp;
import com.seltevan.foodninja.Networks.HttpController;
import com.seltevan.foodninja.Networks.PostOKHttp;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.GeocoderAddress;
import com.seltevan.foodninja.Utilities.NinjaLoadingView;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as its own listener for HTTP results, map readiness, API client connection and camera
 * events, so every callback reads and writes the fields below.
 */
public class AddressDetailActivity
        extends AppCompatActivity implements HttpResultListener, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener{

    private static String TAG = "ADDRESS_DETAIL";

    /**
     * Read for USER_ID when building JSON and for LOGIN_TYPE when choosing how submitAddress
     * delivers the address.
     */
    UserSharedPreferences preferences;
    /**
     * Shown before each network request and dismissed in onSuccess, onError or onHttpError.
     */
    NinjaLoadingView loadingView;

    /**
     * Holds the full chosen address. Tapping it opens autocomplete, and on save its text is
     * compared with the stored total to detect an unchanged edit.
     */
    TextView addressEditText;
    EditText deliveryInstructionEditText;
    ImageView currentLocationIV;
    ImageView deleteImageView;
    CheckBox defaultCheckBox;
    /**
     * The latest Geocoder result from onCameraIdle or getDeviceLocation. submitAddress reads its
     * coordinates for the result Intent.
     */
    Address address;
    Button saveButton;

    /**
     * Built only once fine-location permission is granted. The current-location button does
     * nothing until it is connected.
     */
    GoogleApiClient googleApiClient;
    FusedLocationProviderClient mFusedLocationProviderClient;

    //Save user location
    Geocoder geocoder;

    /**
     * Index supplied by the caller in edit mode and handed back as ADDRESS_POSITION after a
     * delete.
     */
    int addressPosition = 0;
    private final static int DEFAULT_ZOOM = 15;
    /**
     * Matched in onActivityResult to recognise the autocomplete result.
     */
    private static int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    //Activity Request Code
    private final static int REQUEST_RESOLVE_ERROR = 555;
    /**
     * Set from the last autocomplete pick and stays null if the user never searched. The save
     * handler checks it only when the last camera move was not a user gesture.
     */
    List<Place.Type> addressPlaceType; //Use this to filter the address selected from google map

    GoogleMap googleMap;
    SupportMapFragment mapFragment;

    //Google places
    PlacesClient placesClient;

    /**
     * True when editing a stored, anonymous or takeaway address. It selects the JSON that carries
     * the id and stops getDeviceLocation from moving the camera.
     */
    boolean editAddressFlag = false;
    /**
     * From the NEW_USER_ADDRESS extra. It makes submitAddress return the address instead of
     * posting it, and makes a successful location-settings check fetch the device location.
     */
    boolean newUserAddress = false;

    /**
     * Parcelable supplied by the caller, set only in edit, anonymous or takeaway modes. Delete and
     * the edit JSON read its id.
     */
    AddressData addressData;

    /**
     * The pair 0.0, 0.0 means no location yet. onMapReady then fetches the device location instead
     * of centring on these values.
     */
    Double latitude = 0.0,
           longitude = 0.0;

    /**
     * Sent as addressOne, cityName, stateName, postcode and total. Autocomplete, camera idle,
     * device location or preFillAddress overwrite them, and the last writer wins.
     */
    String streetName = "", //Used for new address json
            cityName = "",
            stateName = "",
            postcode = "",
            totalAddress = "";

    /**
     * Mirrors the checkbox through its listener. It is sent as bPrimary and copied to
     * UserData.changePrimaryAddress after a successful save.
     */
    boolean makeDefault = false;

    // The geographical location where the device is currently located. That is, the last-known
    // location retrieved by the Fused Location Provider.
    Location mLastKnownLocation;
    /**
     * Matched in onRequestPermissionsResult.
     */
    private final static int REQUEST_ACCESS_FINE_LOCATION = 881;
    /**
     * Gates getDeviceLocation, which does nothing while this is false.
     */
    boolean mLocationPermissionGranted = false;

    //Delete address request
    private static int DELETE_ADDRESS_REQUEST = 9;

    //Used on Google Map api
    List<Place.Field> placeFieldList = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS, Place.Field.TYPES);

    /**
     * True after a user drag or after getDeviceLocation centres the map. While true, onCameraIdle
     * rewrites the address text and the save handler skips the place-type checks.
     */
    boolean userGesture = false;

    /**
     * Cleared in takeaway modes. Save then submits without any check, and autocomplete picks show
     * no type warning.
     */
    private boolean checkPlaceType = true;

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wraps the base context with Calligraphy so its font attributes apply to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_detail);

        // A shared preferences instance, used later for USER_ID and LOGIN_TYPE.
        preferences = UserSharedPreferences.getInstance(this);
        loadingView = new NinjaLoadingView(this);
        //Setup action bar
        Toolbar toolbar = findViewById(R.id.address_detail_app_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is used without a null check because the toolbar was just set as the
        // action bar.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        //Save location
        geocoder = new Geocoder(this, Locale.getDefault());

        //Initialise location services
        mFusedLocationProviderClient =  LocationServices.getFusedLocationProviderClient(this);

        //Initialise Places API
        Places.initialize(getApplicationContext(), getString(R.string.google_map_api_key));

        // Create a new Places client instance.
        placesClient = Places.createClient(this);

        //Setup View
        currentLocationIV = findViewById(R.id.address_detail_current_location);
        addressEditText = findViewById(R.id.address_detail_editText);
        defaultCheckBox = findViewById(R.id.address_detail_default);
        deleteImageView = findViewById(R.id.address_detail_delete);
        saveButton = findViewById(R.id.address_detail_save);
        deliveryInstructionEditText = findViewById(R.id.address_detail_instruction);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.address_detail_addr_map);

        // Set before setupLayout, which may tick the box
        defaultCheckBox.setOnCheckedChangeListener((compoundButton, b) -> { makeDefault = b; });
        // Runs only after every view is found, because it shows or hides views, fills text and may
        // set addressData, which the delete handler needs.
        setupLayout();

        // The address field is not typed into here; a tap replaces its content with the
        // autocomplete result.
        addressEditText.setOnClickListener(view-> { showGoogleAutoComplete(); });

        deleteImageView.setOnClickListener(view->{
            // The overlay goes up before the request and is taken down by whichever HTTP callback
            // fires.
            loadingView.showLoadingOverlay();
            //Hide the address
            JSONObject jsonObject = new JSONObject();
            try
            {
                // Body is just the stored address id, posted to the URL held in the
                // USER_ADDRESS_HIDE string. The request code lets onSuccess send back the
                // position.
                String jsonObjectString = jsonObject.accumulate("id", addressData.getId()).toString();
                PostOKHttp postOKHttp = new PostOKHttp(this, getString(R.string.USER_ADDRESS_HIDE), jsonObjectString, true, true);
                new HttpController(this, this, postOKHttp, DELETE_ADDRESS_REQUEST).execute();
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        });

        // Ignored until permission is granted and the API client has connected.
        currentLocationIV.setOnClickListener(v -> { if(googleApiClient != null && googleApiClient.isConnected()) getDeviceLocation(); });

        //When save button clicked
        saveButton.setOnClickListener(view->
        {
            //Skip the check if it's edit address and not changing the address
            if(checkPlaceType)
            {
                // An edit whose text still matches the stored total skips the type checks, so the
                // prefilled parts from preFillAddress are sent unchanged.
                if(editAddressFlag && addressEditText.getText().toString().equals(addressData.getTotal()))
                {
                    submitAddress();
                }
                else if(addressEditText.getText().length() != 0)
                {
                    // Type checks apply only to an autocomplete pick not followed by a map drag.
                    // For example, types [ROUTE] with empty instructions show uniqueNumberDialog,
                    // while adding any instruction text submits. After a drag, userGesture is true
                    // and save submits directly.
                    if(!userGesture && addressPlaceType != null)
                    {
                        if(addressPlaceType.contains(Place.Type.STREET_ADDRESS))
                            submitAddress();
                        else if(addressPlaceType.contains(Place.Type.POLITICAL))
                            politicalDialog();
                        else if (deliveryInstructionEditText.getText().length() != 0)
                            submitAddress();
                        else
                            uniqueNumberDialog();
                    }
                    else
                    {
                        submitAddress();
                    }
                }
                else
                {
                    // Reached only when the address text is empty.
                    Toast.makeText(this, "Your address format is invalid", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                submitAddress();
            }
        });
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // getMapAsync calls onMapReady once the map exists. The permission check runs alongside
        // it, so either may finish first.
        mapFragment.getMapAsync(this);
        // onStart runs on each return to the foreground, so the client may be rebuilt;
        // buildGoogleApiClient disconnects any earlier one.
        getLocationPermission();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu item, including the home/up arrow, closes the screen without setting a
        // result.
        finish();
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE)
        {
            if (resultCode == RESULT_OK)
            {
                // Only the fields in placeFieldList are filled on the returned Place, which is why
                // ID, NAME, LAT_LNG, ADDRESS and TYPES are requested.
                Place place = Autocomplete.getPlaceFromIntent(data);

                // With null types the whole block is skipped, so no field, text or button changes.
                if(place.getTypes() != null)
                {
                    // The body repeats for each type. The coordinates and streetName are updated
                    // only when a type is street address, route, point of interest, establishment
                    // or premise. The save button is enabled whenever at least one type is
                    // present.
                    for (Place.Type type : place.getTypes())
                    {
                        addressPlaceType = place.getTypes();

                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(place.getLatLng().latitude, place.getLatLng().longitude), DEFAULT_ZOOM));
                        //Check if it's street address or route
                        if (type == Place.Type.STREET_ADDRESS)
                        {
                            //Store in global variable
                            latitude = place.getLatLng().latitude;
                            longitude = place.getLatLng().longitude;
                            streetName = place.getAddress();
                        }
                        else if (type == Place.Type.ROUTE) {

                            latitude = place.getLatLng().latitude;
                            longitude = place.getLatLng().longitude;
                            streetName = place.getAddress();
                        }
                        else if (type == Place.Type.POINT_OF_INTEREST || type == Place.Type.ESTABLISHMENT || type == Place.Type.PREMISE)
                        {
                            latitude = place.getLatLng().latitude;
                            longitude = place.getLatLng().longitude;
                            streetName = place.getAddress();
                        }

                        //Enable save button
                        saveButton.setEnabled(true);
                    }

                    // Warns right after the pick when the place is not a street address, unless
                    // takeaway mode cleared checkPlaceType.
                    if(checkPlaceType)
                        showAddressErrorDialog(place.getTypes()); //Show type of address error

                    // Prefers the formatted address and falls back to the place name when the
                    // address is empty.
                    if(!place.getAddress().isEmpty())
                    {
                        addressEditText.setText(place.getAddress()); //Stores the full formatted address. Not necessarily the same as place.getName().
                    }
                    else
                    {
                        addressEditText.setText(place.getName());
                    }

                    //Store total address if change by user search box
                    totalAddress = addressEditText.getText().toString();

                    // City, state and postcode are looked up from the place's coordinates through
                    // GeocoderAddress rather than taken from the Place, since only the fields in
                    // placeFieldList were requested.
                    cityName = GeocoderAddress.getAddressCity(this, place.getLatLng().latitude, place.getLatLng().longitude);

                    //StateName and postcode
                    stateName = GeocoderAddress.getAddressState(this, place.getLatLng().latitude, place.getLatLng().longitude);
                    postcode = GeocoderAddress.getAddressPostalCode(this, place.getLatLng().latitude, place.getLatLng().longitude);
                }
            }
            else if (resultCode == AutocompleteActivity.RESULT_ERROR)
            {
                Status status = Autocomplete.getStatusFromIntent(data);
                // A failed autocomplete leaves every field unchanged and only logs the status.
                Log.i(TAG, status.getStatusMessage());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_ACCESS_FINE_LOCATION) { // If request is cancelled, the result arrays are empty.
            // An empty result array means the dialog was cancelled. Any denial leaves location
            // features off until the next onStart asks again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionGranted = true;
                //Build googleApiClient
                buildGoogleApiClient();
            }
        }
    }

    @Override
    public void onError(String response, int requestCode)
    {
        // Shows the server's error text, then clears the overlay so the user can retry.
        ErrorMessageHttp.show(this, response);

        loadingView.dismissLoadingOverlay();
    }

    @Override
    public void onSuccess(String response, int requestCode)
    {
        // Code 3 is the save request from submitAddress. The caller gets REFRESH_DATA, whether
        // this was an edit, and the new total address.
        if(requestCode == 3)
        {
            Intent intent = new Intent();
            intent.putExtra("REFRESH_DATA", true);
            intent.putExtra("EDIT_ADDRESS", editAddressFlag);
            intent.putExtra("NEW_ADDRESS", totalAddress);

            setResult(Activity.RESULT_OK, intent);

            //Global variable
            UserData.changePrimaryAddress = makeDefault;

            finish();
        }
        else if(requestCode == DELETE_ADDRESS_REQUEST)
        {
            // A delete returns only the position the caller supplied, letting it drop that row.
            Intent intent = new Intent();
            intent.putExtra("ADDRESS_POSITION", addressPosition);
            setResult(Activity.RESULT_OK, intent);

            finish();
        }

        // Runs for every request code, including after finish has been called.
        loadingView.dismissLoadingOverlay();
    }

    @Override
    public void onHttpError(int requestCode) {

        // Transport failures only clear the overlay; no message is shown.
        loadingView.dismissLoadingOverlay();
    }

    private void showGoogleAutoComplete()
    {
        // Overlay-mode autocomplete restricted to the NZ country code, returning the fields in
        // placeFieldList.
        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, placeFieldList)
                .setCountry("NZ")
                .build(this);
        startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
    }

    private String newAddressJsonObjectString()
    {
        // accumulate on a fresh object acts like put, since each key is added once. unitNumber and
        // addressTwo are always empty strings.
        JSONObject jsonObject = new JSONObject();

        try{
            jsonObject.accumulate("total", totalAddress);
            jsonObject.accumulate("userProfileId", preferences.getStringData("USER_ID"));
            jsonObject.accumulate("unitNumber", "");
            jsonObject.accumulate("addressOne", streetName);
            jsonObject.accumulate("cityName", cityName);
            jsonObject.accumulate("stateName", stateName);
            jsonObject.accumulate("postcode", postcode);
            jsonObject.accumulate("addressTwo", "");
            jsonObject.accumulate("gpsLatitude", latitude);
            jsonObject.accumulate("gpsLongitude", longitude);
            jsonObject.accumulate("bPrimary", makeDefault);
            jsonObject.accumulate("deliveryInstructions", deliveryInstructionEditText.getText().toString());
        }
        catch (Exception exception){
            // On an exception the keys added so far are still returned as a partial JSON string.
            exception.printStackTrace();
        }

        return jsonObject.toString();
    }

    private String editAddressJsonObjectString()
    {
        // Same payload as the new-address JSON, with the stored id added so the server updates
        // that record.
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.accumulate("id", addressData.getId());
            jsonObject.accumulate("total", totalAddress);
            jsonObject.accumulate("userProfileId", preferences.getStringData("USER_ID"));
            jsonObject.accumulate("unitNumber", "");
            jsonObject.accumulate("addressOne", streetName);
            jsonObject.accumulate("addressTwo", "");
            jsonObject.accumulate("cityName", cityName);
            jsonObject.accumulate("stateName", stateName);
            jsonObject.accumulate("postcode", postcode);
            jsonObject.accumulate("gpsLatitude", latitude);
            jsonObject.accumulate("gpsLongitude", longitude);
            jsonObject.accumulate("bPrimary", makeDefault);
            jsonObject.accumulate("deliveryInstructions", deliveryInstructionEditText.getText().toString());
        }
        catch (Exception exception){
            exception.printStackTrace();
        }

        return jsonObject.toString();
    }

    private void preFillAddress(String place)
    {
        //Set the text field
        addressEditText.setText(place);
        // totalAddress matches the shown text, so the save handler's equality check succeeds until
        // the user picks another place.
        totalAddress = place;

        streetName = addressData.getAddressOne();
        cityName = addressData.getCityName();
        stateName = addressData.getStateName();
        postcode = addressData.getPostcode();
        // Non-zero stored coordinates make onMapReady centre on the stored address instead of the
        // device location.
        latitude = addressData.getGpsLatitude();
        longitude = addressData.getGpsLongitude();

        // Set directly, since the checkbox listener fires only when setChecked changes the box's
        // state.
        makeDefault = addressData.isbPrimary();

        deliveryInstructionEditText.setText(addressData.getDeliveryInstructions());
    }

    /**
     * Prompts the user for permission to use the device location.
     */
    private void getLocationPermission()
    {
        // When permission is already granted the client is built at once; otherwise the answer
        // arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            mLocationPermissionGranted = true;
            //Build googleApiClient
            buildGoogleApiClient();
        }
        else
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    //GOOGLE API CLIENT
    protected synchronized void buildGoogleApiClient()
    {
        // Stops the previous client so repeated onStart calls or permission results do not leave
        // two clients connected.
        if (googleApiClient != null)
            googleApiClient.disconnect();
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // Connection is asynchronous and ends in onConnected or onConnectionFailed.
        googleApiClient.connect();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The settings check needs a connected client, so it starts only here.
        locationServiceRequest();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult)
    {
        // With a resolution, Play services shows its own screen; without one, the user only sees a
        // toast.
        if (connectionResult.hasResolution())
        {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(this, "Unable to track your current location.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMapReady(GoogleMap map)
    {
        googleMap = map;

        // Customise the styling of the base map using a JSON object defined
        // in a raw resource file.
        try {
            // setMapStyle returns false when the JSON parses but is rejected, and a missing
            // resource throws instead. Both cases are only logged.
            boolean success = googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            this, R.raw.style_json));

            if (!success) {
                Log.e(TAG, "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Can't find style. Error: ", e);
        }

        //If location is not set
        if((latitude == 0.0 && longitude == 0.0))
        {
            getDeviceLocation();
        }
        else
        {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), DEFAULT_ZOOM));
        }

        googleMap.getUiSettings().setMyLocationButtonEnabled(true);

        // Both camera listeners are attached here because they need the map.
        googleMap.setOnCameraIdleListener(this);

        googleMap.setOnCameraMoveStartedListener(this);
    }

    //Current camera location
    @Override
    public void onCameraIdle()
    {
        // The camera target is the map centre, which the user moves by dragging.
        LatLng latLng = googleMap.getCameraPosition().target;

        try
        {
            // An empty geocoder result leaves every field as it was. The second call repeats the
            // lookup to fetch the first Address.
            if(geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1).size() != 0)
            {
                //Address From list result of geocoder
                latitude = latLng.latitude;
                longitude = latLng.longitude;

                address = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1).get(0);

                // The parts come from the geocoded Address's coordinates through GeocoderAddress,
                // not from the raw camera target.
                streetName = GeocoderAddress.getAddressStreetName(this, address.getLatitude(), address.getLongitude());
                cityName = GeocoderAddress.getAddressCity(this, address.getLatitude(), address.getLongitude());
                stateName = GeocoderAddress.getAddressState(this, address.getLatitude(), address.getLongitude());
                postcode = GeocoderAddress.getAddressPostalCode(this, address.getLatitude(), address.getLongitude());

                // The text is rewritten only after a user drag or device-location centring.
                // Programmatic moves, such as after an autocomplete pick, keep the chosen text.
                if(userGesture)
                {
                    totalAddress = GeocoderAddress.getTotalAddress(this, address.getLatitude(), address.getLongitude());
                    addressEditText.setText(totalAddress);
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Gets the current location of the device, and positions the map's camera.
     */
    private void getDeviceLocation()
    {
        /*
         * Get the best and most recent location of the device, which may be null in rare
         * cases when a location is not available.
         */

        try
        {
            // Without permission this does nothing and the camera stays where it was.
            if (mLocationPermissionGranted)
            {
                // getLastLocation can yield null. The geocoder line below then throws into its
                // catch, the camera block is skipped, but save is still enabled.
                Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();

                locationResult.addOnCompleteListener(this, task ->
                {
                    if (task.isSuccessful())
                    {
                        // Set the map's camera position to the current location of the device.
                        mLastKnownLocation = task.getResult();

                        try
                        {
                            address = geocoder.getFromLocation(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude(), 1).get(0);

                            streetName = GeocoderAddress.getAddressStreetName(this, address.getLatitude(), address.getLongitude());

                            cityName = GeocoderAddress.getAddressCity(this, address.getLatitude(), address.getLongitude());

                            stateName = GeocoderAddress.getAddressState(this, address.getLatitude(), address.getLongitude());

                            postcode = GeocoderAddress.getAddressPostalCode(this, address.getLatitude(), address.getLongitude());
                            // The first address line serves as both the stored total and the shown
                            // text.
                            totalAddress = address.getAddressLine(0);

                            addressEditText.setText(address.getAddressLine(0)); //Set address to textView
                        }
                        catch (Exception exception)
                        {
                            exception.printStackTrace();
                        }

                        //Set map camera to user's current location
                        if (mLastKnownLocation != null && !editAddressFlag)
                        {
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastKnownLocation.getLatitude(),
                                    mLastKnownLocation.getLongitude()), DEFAULT_ZOOM));

                            // Set so that the next onCameraIdle, after this move, rewrites the
                            // address text from the map centre.
                            userGesture = true;

                            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                        }

                        saveButton.setEnabled(true); //Enable save address button
                    }
                    else
                    {
                        Log.d(TAG, "Current location is null. Using defaults.");
                        Log.e(TAG, "Exception: %s", task.getException());

                        // Fixed fallback point used when the location task fails. The my-location
                        // button is disabled because there is no fix.
                        LatLng wellington = new LatLng(-41.28664, 174.77557);
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(wellington, DEFAULT_ZOOM));
                        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                    }
                });
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    //Display location popup
    private void locationServiceRequest()
    {
        // This request only describes the accuracy needed for the settings check; this activity
        // never requests updates with it.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(2000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // Asks the settings check to show its dialog when location is off.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

        result.setResultCallback(settingsResult -> {
            final Status status = settingsResult.getStatus();
            switch (status.getStatusCode())
            {
                case LocationSettingsStatusCodes.SUCCESS:
                    // All location settings are satisfied. The client can initialize location requests here.
                    if (newUserAddress)
                        getDeviceLocation();

                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    // Location settings are not satisfied. But could be fixed by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                        status.startResolutionForResult(AddressDetailActivity.this, 1000);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    // Location settings are not satisfied. However, we have no way to fix the settings so we won't show the dialog.
                    break;
            }
        });

    }

    /**
     * Three cases return the address to the caller without a network call: a new-user address, an
     * anonymous login, or a takeaway edit. For example, an anonymous user saving gets RESULT_OK
     * with the parts and the JSON in ADDRESS_OBJECT.
     */
    private void submitAddress()
    {
        //If address is take away or new user or someone who's been using anonymous before
        if( newUserAddress ||
                preferences.getStringData("LOGIN_TYPE").equals("ANONYMOUS") ||
                getIntent().hasExtra("TAKEAWAY_EDIT_ADDRESS") )
        {
            Intent intent = new Intent();
            intent.putExtra("UNIQUE_NUM", "");
            intent.putExtra("DELIVERY_INSTRUCTION", deliveryInstructionEditText.getText().toString());
            intent.putExtra("ADDRESS_ONE", streetName);
            intent.putExtra("ADDRESS", totalAddress);
            intent.putExtra("CITY_NAME", cityName);
            intent.putExtra("STATE_NAME", stateName);
            intent.putExtra("POSTCODE", postcode);
            // Coordinates here come from the last geocoded Address, while the ADDRESS_OBJECT JSON
            // uses the latitude and longitude fields.
            intent.putExtra("LONGITUDE", address.getLongitude());
            intent.putExtra("LATITUDE", address.getLatitude());
            intent.putExtra("ADDRESS_OBJECT", newAddressJsonObjectString());

            setResult(Activity.RESULT_OK, intent);

            finish();
        }
        else //Edit address for existing user
        {
            if(editAddressFlag)
            {
                // Edit and new requests both post to the USER_ADDRESS URL with code 3, so
                // onSuccess handles them alike. They differ in the JSON and the PostOKHttp
                // constructor used.
                PostOKHttp postOKHttp = new PostOKHttp(
                        this,
                        getString(R.string.USER_ADDRESS),
                        editAddressJsonObjectString(),
                        true,
                        true
                );

                new HttpController(this, this, postOKHttp, 3).execute();
                loadingView.showLoadingOverlay();

            }// New address for existing address
            else
            {
                PostOKHttp postOKHttp = new PostOKHttp(
                        this,
                        getString(R.string.USER_ADDRESS),
                        newAddressJsonObjectString(),
                        true
                );

                new HttpController(this, this, postOKHttp, 3).execute();
                loadingView.showLoadingOverlay();
            }
        }
    }

    //Show dialog if the address is not a unique building or has no specific apt number
    private void uniqueNumberDialog()
    {
        // The dialog only dismisses; the user stays on the screen to refine the address.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AddressDetailActivity.this);

        dialogBuilder
                .setMessage("This address does not have a unique number, please provide.")
                .setNeutralButton("Ok", (dialogInterface, i) -> dialogInterface.dismiss());

        dialogBuilder.create().show();
    }

    private void politicalDialog()
    {
        // Shown for political place types such as a whole suburb or city, asking for a street
        // number or a map drag.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AddressDetailActivity.this);

        dialogBuilder
                .setMessage("Please enter your full address with the street number OR drag the map to find the nearest address.")
                .setNeutralButton("Ok", (dialogInterface, i) -> dialogInterface.dismiss());

        dialogBuilder.create().show();
    }

    @Override
    public void onCameraMoveStarted(int reason)
    {
        // A drag sets true and enables save. Any programmatic move sets false and disables save
        // until something re-enables it.
        if(reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)
        {
            userGesture = true;
        }
        else
        {
            userGesture = false;
        }

        //Enable the button if user interact with the map
        saveButton.setEnabled(userGesture);
    }

    private void showAddressErrorDialog(List<Place.Type> types)
    {
        // Street addresses pass silently, political types get the political dialog, and every
        // other type list gets the unique-number dialog.
        if(!types.contains(Place.Type.STREET_ADDRESS))
        {
            if(types.contains(Place.Type.POLITICAL))
                politicalDialog();
            else if (types.contains(Place.Type.POINT_OF_INTEREST) || types.contains(Place.Type.ESTABLISHMENT) || types.contains(Place.Type.ROUTE))
                uniqueNumberDialog();
            else
                uniqueNumberDialog();
        }
    }

    /**
     * The extras are checked independently, so several can apply and later blocks overwrite
     * earlier ones. For example, TAKEAWAY_EDIT_ADDRESS sets addressData and editAddressFlag, then
     * hides the instruction field and prefills.
     */
    private void setupLayout()
    {
        //Check edit address
        if(getIntent().hasExtra("USER_EDIT_ADDRESS"))
        {
            editAddressFlag = getIntent().getBooleanExtra("USER_EDIT_ADDRESS", false);
            addressData = getIntent().getParcelableExtra("ADDRESS_DATA");
            // Defaults to 0 when the caller sends no position.
            addressPosition = getIntent().getIntExtra("ADDRESS_POSITION", 0);

            //Setup delete button
            deleteImageView.setVisibility(View.VISIBLE);

            // Runs before the checkbox is set, so makeDefault already matches the stored primary
            // flag.
            preFillAddress(addressData.getTotal());

            //If it's primary
            if(addressData.isbPrimary())
            {
                // A primary address cannot be unset or deleted, so the box and the delete icon are
                // hidden.
                defaultCheckBox.setChecked(true);
                defaultCheckBox.setEnabled(false);
                deleteImageView.setVisibility(View.GONE);
                defaultCheckBox.setVisibility(View.GONE);
            }
            else
            {
                defaultCheckBox.setChecked(false);
            }
        }

        if(getIntent().hasExtra("EXISTING_ADD_NEW_ADDRESS"))
        {
            deleteImageView.setVisibility(View.GONE);
        }
        //New user address
        if(getIntent().hasExtra("NEW_USER_ADDRESS"))
        {
            // The instruction text comes from the DELIVERY_INSTRUC extra and may be null, which
            // leaves the field empty.
            newUserAddress = getIntent().getBooleanExtra("NEW_USER_ADDRESS", false);
            String deliveryInstruction = getIntent().getStringExtra("DELIVERY_INSTRUC");
            deliveryInstructionEditText.setText(deliveryInstruction);

            //Setup default checkbox and delete button
            defaultCheckBox.setChecked(true);
            defaultCheckBox.setEnabled(false);
            deleteImageView.setVisibility(View.GONE);
            saveButton.setText("Confirm Address");
        }

        //Check anonymous address
        if(getIntent().hasExtra("ANONYMOUS_EDIT_ADDRESS") || getIntent().hasExtra("TAKEAWAY_EDIT_ADDRESS"))
        {
            addressData = getIntent().getParcelableExtra("ADDRESS_DATA");
            // With ANONYMOUS_EDIT_ADDRESS alone nothing is prefilled. onMapReady then sees 0.0,
            // 0.0 and fetches the device location, but editAddressFlag keeps the camera from
            // moving.
            editAddressFlag = true;

            defaultCheckBox.setChecked(true);
            defaultCheckBox.setEnabled(false);
            deleteImageView.setVisibility(View.GONE);
            saveButton.setText("Confirm Address");
        }

        //Take away address check
        if(getIntent().hasExtra("TAKEAWAY_EDIT_ADDRESS") || getIntent().hasExtra("ANONYMOUS_TAKEAWAY"))
        {
            // INVISIBLE keeps the field's layout space while hiding it. Its text is still sent in
            // the result.
            deliveryInstructionEditText.setVisibility(View.INVISIBLE);
            // Takeaway saves skip the place-type checks entirely.
            checkPlaceType = false;

            //Pre-fill address
            preFillAddress(addressData.getTotal());
        }
    }

}
