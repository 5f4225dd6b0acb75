/*
 * Checks that HashMapUtil turns the cart's option strings of the form "{id=name}" into server
 * JSON, into id lists and back again. Also checks that GsonUtil.toList adds the items of a
 * response's content array to a list the caller passes in.
 */
package com.seltevan.foodninja.Utilities;

import com.google.gson.reflect.TypeToken;
import com.seltevan.foodninja.DataModels.AddressData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConversionTest {

    @Test
    public void cartOptionStringsRoundTripThroughServerMaps() throws Exception {
        // The second value holds " = " itself, which shows that only the first "=" separates the
        // id from the name.
        ArrayList<String> cart = new ArrayList<>(Arrays.asList("{12=Cheese}", "{7=Half = half}"));
        assertEquals("[{\"12\":\"Cheese\"},{\"7\":\"Half = half\"}]", HashMapUtil.stringToJsonHM(cart).toString());
        // The ids come back as Long values, in the order of the cart.
        assertEquals(Arrays.asList(12L, 7L), HashMapUtil.stringHMtoKeyLongList(cart));
        ArrayList<HashMap<String, String>> server = new ArrayList<>();
        server.add(new HashMap<>());
        server.get(0).put("12", "Cheese");
        server.add(new HashMap<>());
        server.get(1).put("7", "Half = half");
        // Maps built as the server sends them turn back into exactly the original strings.
        assertEquals(cart, HashMapUtil.hashMapListToStringList(server));
    }

    @Test
    public void toListAddsTheContentArrayToTheCallersList() {
        List<AddressData> list = new ArrayList<>();
        list.add(new AddressData());
        GsonUtil.toList("{\"resultCode\":0,\"content\":[{\"id\":3,\"addressOne\":\"1 Queen St\"},{\"id\":4}]}",
                new TypeToken<List<AddressData>>(){}.getType(), list);
        // The list held one item and the content array holds two, so the size is 3. The old item
        // stays at index 0.
        assertEquals(3, list.size());
        assertEquals("1 Queen St", list.get(1).getAddressOne());
        // An answer that is not JSON, such as "ACCESS_DENIED", leaves the list as it was instead
        // of throwing.
        GsonUtil.toList("ACCESS_DENIED", new TypeToken<List<AddressData>>(){}.getType(), list);
        assertEquals(3, list.size());
    }
}
