/*
 * Robolectric tests for MapManager running against the AMap and Cocos2d-x stubs. Each test resets
 * MapManager's static state, starts AppActivity, adds the map and lets layout give it a size. It
 * then calls MapManager's static methods and checks three things: the child views on the MapView,
 * the static marker collections, and the scripts sent to JS. newJs keeps a per-test cursor so that
 * each check sees only the scripts sent since the last one.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.cocos2dx.lib.Cocos2dxWebViewHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class MapManagerTest {
    /**
     * Set by the Robolectric runner during setup; the first test checks that its glSurfaceView
     * sits above the map in the engine's frame.
     */
    private AppActivity activity;
    /**
     * Number of logged scripts newJs has already returned; it starts at 0 for each test because
     * JUnit makes a new instance per test method.
     */
    private int seen;

    @Before
    public void startAppAndAddMap() {
        // MapManager keeps markers, the last zoom and the last position in static fields, which
        // outlive a test. Clearing them stops another test's uids from being skipped as known or
        // counted toward the 101-marker cap.
        MapManager.markList.clear();
        MapManager.markerMap.clear();
        MapManager.boxMap.clear();
        MapManager.myMarker = null;
        MapManager.lastZoom = 0;
        MapManager.latLng = new LatLng(0, 0);
        // setup() runs create through resume, so the Cocos2dxActivity stub has built the frame
        // held in Cocos2dxWebViewHelper.sLayout before addMap puts the MapView into it.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        MapManager.addMap();
        // The MapView has no size until the main looper runs the layout pass that addView asked for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scripts the JS received since the last call. */
    private List<String> newJs() {
        List<String> all = Js.received();
        List<String> fresh = new ArrayList<>(all.subList(seen, all.size()));
        seen = all.size();
        return fresh;
    }

    private static int radius(String getNearBy) {
        // Strips "getNearBy(" and the closing parenthesis, then splits on commas. For
        // getNearBy(31.25,121.5,R,false), args[2] is the radius R and args[3] must be false.
        String[] args = getNearBy.substring("getNearBy(".length(), getNearBy.length() - 1).split(",");
        assertEquals("false", args[3]);
        return Integer.parseInt(args[2]);
    }

    @Test
    public void mapSitsBehindEngineAndCameraMovesAskForNearByWithZoomDependentRadius() {
        // The MapView sits at index 0, below the GL view at index 1, so the game draws over the
        // map. A non-zero width is needed for Projection to yield a real radius.
        assertSame(MapManager.mapView, Cocos2dxWebViewHelper.sLayout.getChildAt(0));
        assertSame(activity.glSurfaceView, Cocos2dxWebViewHelper.sLayout.getChildAt(1));
        assertTrue(MapManager.mapView.getWidth() > 0);

        // The AMap stub reports every camera move as finished at once, so this call ends with
        // getNearBy for the new target. Only the last script is checked.
        MapManager.locationCity("31.25", "121.5");
        List<String> js = newJs();
        String last = js.get(js.size() - 1);
        assertTrue(last, last.startsWith("getNearBy(31.25,121.5,"));
        int atZoom16 = radius(last);
        assertTrue(atZoom16 > 0);

        // Projection's degrees per pixel is 360 / (256 * 2^zoom), which is 4 times larger at zoom
        // 14 than at 16. The view corner is therefore 4 times farther away, and the distance ratio
        // is about 4.
        MapManager.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.25, 121.5), 14));
        js = newJs();
        assertEquals(1, js.size());
        // Two zoom levels out, the visible area is four times as wide.
        assertEquals(4.0, radius(js.get(0)) / (double) atZoom16, 0.01);

        // The first call differs from the zoom-14 camera and sends getNearBy. The repeat leaves
        // the camera as it was and sends nothing.
        MapManager.locationCity("31.25", "121.5");
        MapManager.locationCity("31.25", "121.5");
        assertEquals("an unchanged camera asks once", 1, newJs().size());
    }

    @Test
    public void showMapClearsMarkersAndLocatesUntilHidden() {
        // A player marker, a box and a GPS fix are all set up before showMap; newJs then drains
        // the scripts so far, so only what showMap sends is checked.
        MapManager.showNearBy("[{\"uid\":1}]", false);
        MapManager.showBox("[{\"id\":7,\"lat\":31230416,\"lon\":121473701}]");
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.25);
        location.setLongitude(121.5);
        location.setTime(1000);
        // This fix becomes the GPS provider's last known location, which the AMapLocationClient
        // stub reads in startLocation. Its time matters because the stub keeps the newest fix by
        // getTime.
        shadowOf(manager).simulateLocation(location);
        newJs();

        MapManager.showMap();
        assertTrue(MapManager.markList.isEmpty());
        assertTrue(MapManager.markerMap.isEmpty());
        assertTrue(MapManager.boxMap.isEmpty());
        assertEquals(0, MapManager.mapView.getChildCount());
        List<String> js = newJs();
        // The third argument is empty because the AMapLocation stub's getAdCode always returns an
        // empty string.
        assertTrue(js.toString(), js.contains("updatePosition(31.25,121.5,)"));
        assertEquals(31.25, MapManager.latLng.latitude, 0);
        assertEquals(121.5, MapManager.latLng.longitude, 0);
        // The zoom is compared with a delta of 0, so showMap must leave lastZoom at exactly 16.
        assertEquals(16, MapManager.lastZoom, 0);
        assertEquals(View.VISIBLE, MapManager.mapView.getVisibility());

        MapManager.hideMap();
        assertEquals(View.INVISIBLE, MapManager.mapView.getVisibility());
        // A newer fix (time 2000 beats 1000 in the stub's choice) is now available. updatePosition
        // still sends nothing and latLng stays at 31.25, so hiding the map stops locating.
        location.setLatitude(30.5);
        location.setTime(2000);
        shadowOf(manager).simulateLocation(location);
        MapManager.updatePosition();
        assertEquals(List.of(), newJs());
        assertEquals(31.25, MapManager.latLng.latitude, 0);
    }

    /**
     * Builds JSON array text for uids from through to, inclusive, with ge set to uid % 2. For
     * example, players(3,4) gives [{"uid":3,"ge":1}, {"uid":4,"ge":0}], and List.toString keeps it
     * valid JSON.
     */
    private static String players(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int uid = from; uid <= to; uid++) {
            list.add("{\"uid\":" + uid + ",\"ge\":" + uid % 2 + "}");
        }
        return list.toString();
    }

    @Test
    public void showNearBySkipsKnownUidsCapsAtHundredAndOneAndOpensUserInfoOnClick() {
        String first = "{\"uid\":1,\"ge\":1,\"la\":31.25,\"lo\":121.5,\"acs\":2,\"acf\":3,\"iso\":1,\"isf\":0}";
        // The third entry repeats uid 1 with another la; it is skipped as a known uid, so there
        // are two markers and the first entry's data is kept.
        MapManager.showNearBy("[" + first + ",{\"uid\":2},{\"uid\":1,\"la\":9}]", false);
        assertEquals(2, MapManager.markList.size());
        assertEquals(2, MapManager.mapView.getChildCount());

        MapManager.mapView.getChildAt(0).performClick();
        List<String> js = newJs();
        assertEquals(1, js.size());
        String script = js.get(0);
        assertTrue(script, script.startsWith("openUserInfoDialog(") && script.endsWith(")"));
        // Index 19 is the length of "openUserInfoDialog(". The payload is compared as parsed JSON,
        // so key order and number formatting don't matter.
        assertEquals(JSON.parseObject(first), JSON.parseObject(script.substring(19, script.length() - 1)));

        // Uids 1 and 2 plus 3 through 110 make 110 players, 9 over the cap of 101. Keeping 9 out
        // and 10 in shows that the oldest, uids 1 to 9, are dropped.
        MapManager.showNearBy(players(3, 110), false);
        assertEquals(101, MapManager.markList.size());
        assertEquals(101, MapManager.markerMap.size());
        assertEquals(101, MapManager.mapView.getChildCount());
        assertFalse(MapManager.markerMap.containsKey(9));
        assertTrue(MapManager.markerMap.containsKey(10));

        // With true as the second argument, the existing markers are cleared first, so only uid
        // 200 remains.
        MapManager.showNearBy(players(200, 200), true);
        assertEquals(1, MapManager.markList.size());
        assertEquals(1, MapManager.mapView.getChildCount());
        assertTrue(MapManager.markerMap.containsKey(200));
    }

    @Test
    public void showMeMakesOwnMarkerOnceAndMovesIt() {
        // Your own marker lives in myMarker, not markList. A second call moves that same marker
        // instead of adding another view.
        MapManager.showMe("{\"uid\":5,\"la\":31.25,\"lo\":121.5}");
        Marker me = MapManager.myMarker;
        assertNotNull(me);
        assertEquals(31.25, me.getPosition().latitude, 0);
        assertEquals(1, MapManager.mapView.getChildCount());

        MapManager.showMe("{\"uid\":5,\"la\":30.5,\"lo\":120.25}");
        assertSame(me, MapManager.myMarker);
        assertEquals(30.5, me.getPosition().latitude, 0);
        assertEquals(120.25, me.getPosition().longitude, 0);
        assertEquals(1, MapManager.mapView.getChildCount());
        assertTrue(MapManager.markList.isEmpty());
    }

    @Test
    public void boxIsPlacedOpenedOnClickAndRemoved() {
        // Box coordinates are integers in millionths of a degree, so 31230416 becomes 31.230416.
        MapManager.showBox("[{\"id\":7,\"lat\":31230416,\"lon\":121473701}]");
        Marker box = (Marker) MapManager.boxMap.get(7);
        assertEquals(31.230416, box.getPosition().latitude, 1e-9);
        assertEquals(121.473701, box.getPosition().longitude, 1e-9);
        View view = MapManager.mapView.getChildAt(0);

        view.performClick();
        // The payload is compared as an exact string, so the box JSON reaches openBox with its key
        // order and integer coordinates unchanged.
        assertEquals(List.of("openBox({\"id\":7,\"lat\":31230416,\"lon\":121473701})"), newJs());

        MapManager.removeBox(7);
        assertTrue(MapManager.boxMap.isEmpty());
        // A null parent shows that removeBox also took the icon view off the MapView, which the
        // stub's Marker.remove does.
        assertNull(view.getParent());
    }

    @Test
    public void avatarBecomesRoundLayerAndUnreadableOrUnreachableAvatarStillAddsMarker() throws Exception {
        Buffer png = new Buffer();
        // The avatar is 40 by 30 pixels, and the test expects a round 30 by 30 bitmap, the size of
        // the shorter side.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(png));
        // The second request gets an HTML body, which decodes to no image.
        server.enqueue(new MockResponse().setBody("<html>not found</html>"));
        server.start();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // data that is no image decodes to null, as on a device
        String url = server.url("/a.png").toString();

        // The drawable is read straight after this call returns, so the avatar must already have
        // been fetched and applied by then.
        MapManager.showNearBy("[{\"uid\":1,\"ic\":\"" + url + "\"}]", false);
        LayerDrawable icon = (LayerDrawable) ((ImageView) MapManager.mapView.getChildAt(0)).getDrawable();
        assertEquals(2, icon.getNumberOfLayers());
        Bitmap round = ((BitmapDrawable) icon.getDrawable(1)).getBitmap();
        assertEquals(30, round.getWidth());
        assertEquals(30, round.getHeight());

        MapManager.showNearBy("[{\"uid\":2,\"ic\":\"" + url + "\"}]", false);
        icon = (LayerDrawable) ((ImageView) MapManager.mapView.getChildAt(1)).getDrawable();
        // The marker is still added with both layers, and the round layer holds no bitmap.
        assertNull(((BitmapDrawable) icon.getDrawable(1)).getBitmap());

        // With the server shut down the fetch fails outright. The marker is still added, but its
        // icon is a plain BitmapDrawable with a bitmap, not the two-layer LayerDrawable.
        server.shutdown();
        MapManager.showNearBy("[{\"uid\":3,\"ic\":\"" + url + "\"}]", false);
        assertEquals(3, MapManager.markList.size());
        assertNotNull(((BitmapDrawable) ((ImageView) MapManager.mapView.getChildAt(2)).getDrawable()).getBitmap());
    }
}
