/*
 * Connects an AMap map view, placed beneath the Cocos2d-x game surface, to the game's JavaScript
 * through static state that every caller shares. init must store the activity and location client
 * before addMap runs, and addMap must run before any method that touches aMap or mapView. When a
 * camera move ends at a new zoom or centre, the script's getNearBy is called. JSON given to
 * showNearBy, showMe and showBox becomes markers, and clicking a marker calls openUserInfoDialog
 * or openBox. Every script call is posted to the GL thread, and the view work in addMap, hideMap
 * and showMap is posted to the UI thread.
 */
package org.cocos2dx.javascript;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.VisibleRegion;
import com.elnovex.lzddz.mi.LocationClients;
import com.elnovex.lzddz.mi.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.Cocos2dxWebViewHelper;

public class MapManager {
    public static AppActivity appActivity;
    public static MapView mapView;
    public static AMap aMap;
    public static LocationClients clients;
    public static Marker myMarker;
    /**
     * lastZoom and latLng start at 0 and (0,0), so the first finished camera move almost always
     * counts as a change and fetches nearby data.
     */
    public static float lastZoom;
    public static LatLng latLng = new LatLng(0, 0);
    /**
     * Player markers in the order they were added, oldest first; addMark trims from the front.
     */
    public static ArrayList<Marker> markList = new ArrayList<>();
    /**
     * Raw map from player uid (a boxed Integer) to its marker. addMark uses it to skip players
     * already shown.
     */
    public static HashMap markerMap = new HashMap();
    /**
     * Raw map from box id to marker. removeBox uses it to find one box, and showMap uses it to
     * clear them all.
     */
    public static HashMap boxMap = new HashMap();

    /**
     * This instance method sets static fields, so the last call wins for every user of the class.
     */
    public void init(AppActivity activity, LocationClients _clients) {
        appActivity = activity;
        clients = _clients;
    }

    public static void addMap() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mapView = new MapView(appActivity);
                mapView.onCreate(AppActivity.activitySavedInstanceState);
                // Index 0 puts the map behind every view already in the shared layout. The
                // media-overlay Z order keeps the game surface drawn above it.
                Cocos2dxWebViewHelper.sLayout.addView(mapView, 0);
                appActivity.glSurfaceView.setZOrderMediaOverlay(true);
                aMap = mapView.getMap();
                // With rotation and tilt gestures off, the 40-degree tilt set next stays fixed
                // unless code changes it.
                aMap.getUiSettings().setRotateGesturesEnabled(false);
                aMap.getUiSettings().setTiltGesturesEnabled(false);
                aMap.moveCamera(CameraUpdateFactory.changeTilt(40));
                MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
                // The location layer is enabled but its own dot is hidden; the own position is
                // drawn by the myMarker icon instead.
                myLocationStyle.showMyLocation(false);
                myLocationStyle.myLocationType(1);
                aMap.setMyLocationStyle(myLocationStyle);
                aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
                aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition position) {

                    }
                    @Override
                    public void onCameraChangeFinish(CameraPosition position) {
                        boolean isRefresh = false;
                        // Floats are compared exactly, so any zoom change, or failing that any
                        // shift of the centre, asks for new data. A finish with both unchanged
                        // does nothing.
                        if (lastZoom != position.zoom) {
                            System.out.println("请求数据");
                            isRefresh = true;
                        } else if (latLng.latitude != position.target.latitude || latLng.longitude != position.target.longitude) {
                            System.out.println("请求数据2");
                            isRefresh = true;
                        }
                        // Zoom and centre are saved on every finish, so the next finish compares
                        // against this position.
                        lastZoom = position.zoom;
                        latLng = position.target;
                        if (isRefresh) {
                            VisibleRegion bounds = aMap.getProjection().getVisibleRegion();
                            LatLng nearRight = bounds.nearRight;
                            // The radius is the straight-line distance from the centre to the
                            // near-right corner of the visible region, rounded to an int; for
                            // example, 1234.6 becomes 1235.
                            int distance = Math.round(AMapUtils.calculateLineDistance(position.target, nearRight));
                            System.out.println("getNearBy(" + latLng.latitude + "," + latLng.longitude + "," + distance + ")");

                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The centre and distance are both those of this camera move,
                                    // captured when the runnable is queued.
                                    Cocos2dxJavascriptJavaBridge.evalString("getNearBy(" + position.target.latitude + "," + position.target.longitude + "," + distance + ",false)");
                                }
                            });
                        }
                    }
                });
                AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
                    // marker 对象被点击时回调的接口
                    // 返回 true 则表示接口已响应事件，否则返回false
                    @Override
                    public boolean onMarkerClick(final Marker marker) {
                        // The object set by addMark or addBox decides the script call. myMarker
                        // also holds a MapPlayer, so it opens the user dialog. A marker with
                        // neither type does nothing but still consumes the click.
                        if (marker.getObject() instanceof MapPlayer) {
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // fastjson turns the MapPlayer's public fields into a JSON
                                    // object literal, which is spliced straight into the script
                                    // call.
                                    Cocos2dxJavascriptJavaBridge.evalString("openUserInfoDialog(" + JSONArray.toJSON(marker.getObject()).toString() + ")");
                                }
                            });
                        } else if (marker.getObject() instanceof MapBox) {
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    String str = JSON.toJSONString(marker.getObject());
                                    System.out.println(str);
                                    Cocos2dxJavascriptJavaBridge.evalString("openBox(" + str + ")");
                                }
                            });
                        }
                        return true;
                    }
                };
                aMap.setOnMarkerClickListener(markerClickListener);
            }
        });
    }

    public static void updatePosition() {
        // Starts a location request through the client stored by init.
        clients.startLocation();
    }

    public static void updatePositionCallBack(AMapLocation location) {
        // Location fixes are ignored while the map is hidden. Otherwise the camera re-tilts to 40
        // and centres on the fix at zoom 16, and then the script gets latitude, longitude and the
        // adCode value.
        if (appActivity.glSurfaceView.showMap) {
            aMap.moveCamera(CameraUpdateFactory.changeTilt(40));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16));
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("updatePosition(" + location.getLatitude() + "," + location.getLongitude() + "," + location.getAdCode() + ")");
                }
            });
        }
    }

    public static void hideMap() {
        // The flag changes at once on the calling thread, while the view change waits for the UI
        // thread. INVISIBLE keeps the map's layout space.
        appActivity.glSurfaceView.showMap = false;
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mapView.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static void showMap() {
        // The flag is set first because updatePositionCallBack ignores fixes while showMap is
        // false.
        appActivity.glSurfaceView.showMap = true;
        Set set = boxMap.keySet();
        // Every box and player marker is removed and destroyed and its tracking is cleared.
        // myMarker is kept, so showMe later updates it in place.
        for (Object key : set) {
            Marker marker = (Marker) boxMap.get(key);
            marker.remove();
            marker.destroy();
        }
        boxMap.clear();
        for (int i = 0; i < markList.size(); i++) {
            Marker marker = markList.get(i);
            marker.remove();
            marker.destroy();
        }
        markList.clear();
        markerMap.clear();
        updatePosition();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mapView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Adds one player marker. When showMe is true, a new marker is always built and stored as
     * myMarker, outside markList and markerMap.
     */
    public static void addMark(MapPlayer player, boolean showMe) {
        // Once 101 markers are tracked, the oldest is dropped before adding, so markList tops out
        // at 101. The drop happens even when the new player is then skipped as a duplicate.
        if (markList.size() > 100) {
            Marker oldest = markList.remove(0);
            MapPlayer mapPlayer = (MapPlayer) oldest.getObject();
            markerMap.remove(mapPlayer.getUid());
            oldest.remove();
            oldest.destroy();
        }
        int uid = player.getUid();
        // A player whose uid is already shown is skipped, so this method does not move players
        // that are already on the map.
        if (!markerMap.containsKey(uid) || showMe) {
            MarkerOptions markerOptions = new MarkerOptions();
            ImageView imageView = new ImageView(appActivity);
            Bitmap bitmap;
            if (showMe) {
                bitmap = ((BitmapDrawable) appActivity.getResources().getDrawable(R.drawable.map_icon_self)).getBitmap();
            } else {
                // ge equal to 1 picks map_icon_friend_m; any other value picks map_icon_friend_f.
                if (player.getGe() == 1) {
                    bitmap = ((BitmapDrawable) appActivity.getResources().getDrawable(R.drawable.map_icon_friend_m)).getBitmap();
                } else {
                    bitmap = ((BitmapDrawable) appActivity.getResources().getDrawable(R.drawable.map_icon_friend_f)).getBitmap();
                }
            }
            Drawable drawable = new BitmapDrawable(appActivity.getResources(), bitmap);
            Drawable[] drawables = new Drawable[2];
            drawables[0] = drawable;
            try {
                // The avatar is fetched from the ic URL on the calling thread. If it is no image,
                // layer 1 stays empty; on IOException the marker icon is the base icon alone.
                HttpURLConnection conn = (HttpURLConnection) new URL(player.getIc()).openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                Bitmap circleBitmap = getCircleBitmap(BitmapFactory.decodeStream(is));
                is.close();
                conn.disconnect();
                drawables[1] = new BitmapDrawable(appActivity.getResources(), circleBitmap);
                LayerDrawable layers = new LayerDrawable(drawables);
                if (showMe) {
                    // Sizes are in pixels. The own base icon is 150 by 182 with a 142-square
                    // avatar at offset 3,3; other players use 105 by 127 with a 96-square avatar
                    // at offset 4,4.
                    layers.setLayerSize(0, 150, 182);
                    layers.setLayerSize(1, 142, 142);
                    layers.setLayerInsetTop(1, 3);
                    layers.setLayerInsetLeft(1, 3);
                } else {
                    layers.setLayerSize(0, 105, 127);
                    layers.setLayerSize(1, 96, 96);
                    layers.setLayerInsetTop(1, 4);
                    layers.setLayerInsetLeft(1, 4);
                }
                imageView.setImageDrawable(layers);
            } catch (IOException e) {
                // A malformed ic URL is also an IOException, so it too falls back to the base icon
                // alone.
                imageView.setImageDrawable(drawable);
            }
            // fromView renders the ImageView into the marker bitmap, so the icon is fixed as it
            // looks at this moment.
            markerOptions.icon(BitmapDescriptorFactory.fromView(imageView));
            // la and lo are used as degrees just as they are, unlike box coordinates, which addBox
            // divides by a million.
            markerOptions.position(new LatLng(player.getLa(), player.getLo()));
            Marker marker = aMap.addMarker(markerOptions);
            marker.setClickable(true);
            marker.showInfoWindow();
            marker.setObject(player);
            if (showMe) {
                myMarker = marker;
            } else {
                markList.add(marker);
                markerMap.put(player.getUid(), marker);
            }
        }
    }

    /**
     * Scales both axes by scale. createBitmap can return src itself, for example at scale 1, so
     * src is recycled only when a different bitmap comes back.
     */
    private static Bitmap getScaleBitmap(Bitmap src, float scale) {
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        Bitmap scaleBitmap = Bitmap.createBitmap(src, 0, 0, width, height, matrix, false);
        if (!scaleBitmap.equals(src)) {
            // Recycle original bitmap, not using it for UI after scaling.
            src.recycle();
        }
        return scaleBitmap;
    }

    //将图片裁剪成圆形
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The output is a square whose side is the shorter image side. CLAMP shading starts at the
        // top-left, so a 200 by 300 image gives a circle cut from its top 200 rows.
        int min = Math.min(width, height);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        Bitmap mBitmap = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mBitmap);
        BitmapShader mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint.setShader(mShader);
        mCanvas.drawCircle(min / 2, min / 2, min / 2, mPaint);
        return mBitmap;
    }

    public static void addBox(MapBox box) {
        MarkerOptions markerOptions = new MarkerOptions();
        // Box coordinates arrive scaled by a million, so 39904200 becomes 39.9042 degrees.
        LatLng loc = new LatLng(box.getLat() / Math.pow(10, 6), box.getLon() / Math.pow(10, 6));
        markerOptions.position(loc);
        ImageView imageView = new ImageView(appActivity);
        imageView.setScaleX(0.5f);
        imageView.setScaleY(0.5f);
        imageView.setImageResource(R.drawable.map_baoxiang);
        markerOptions.icon(BitmapDescriptorFactory.fromView(imageView));
        Marker marker = aMap.addMarker(markerOptions);
        marker.setClickable(true);
        marker.setObject(box);
        marker.showInfoWindow();
        // Keyed by box id so removeBox can take the marker off the map. Unlike addMark, there is
        // no cap or uid check here.
        boxMap.put(box.id, marker);
    }

    public static void showNearBy(String msg, boolean removeOld) {
        System.out.println("showNearByshowNearByshowNearBy");
        // removeOld clears only player markers; boxes and myMarker stay.
        if (removeOld) {
            for (int i = 0; i < markList.size(); i++) {
                Marker marker = markList.get(i);
                marker.remove();
                marker.destroy();
            }
            markList.clear();
            markerMap.clear();
        }

        // msg must be a JSON array of player objects. fastjson maps its keys to MapPlayer fields,
        // and addMark drops uids that are already shown.
        List<MapPlayer> list = JSONArray.parseArray(msg).toJavaList(MapPlayer.class);
        for (int i = 0; i < list.size(); i++) {
            addMark(list.get(i), false);
        }
    }

    public static void locationCity(String lat, String lng) {
        System.out.println("locationCitylocationCitylocationCity");
        aMap.moveCamera(CameraUpdateFactory.changeTilt(40));
        // The strings are parsed as floats, so text that is not a number throws
        // NumberFormatException to the caller.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Float.parseFloat(lat), Float.parseFloat(lng)), 16));
    }

    public static void showMe(String msg) {
        System.out.println("showNearByshowNearByshowNearBy");
        MapPlayer player = JSONObject.parseObject(msg, MapPlayer.class);
        // An existing own marker only gets its object and position updated; its icon and avatar
        // are not redrawn.
        if (myMarker != null) {
            myMarker.setObject(player);
            myMarker.setPosition(new LatLng(player.getLa(), player.getLo()));
        } else {
            addMark(player, true);
        }
    }

    public static void showBox(String msg) {
        System.out.println("showBoxshowBoxshowBoxshowBox");
        // msg must be a JSON array of box objects, and each one is added as a new marker.
        List<MapBox> list = JSONArray.parseArray(msg).toJavaList(MapBox.class);
        for (int i = 0; i < list.size(); i++) {
            addBox(list.get(i));
        }
    }

    public static void removeBox(int id) {
        System.out.println("===========================idididididid");
        System.out.println(id);
        System.out.println(boxMap);
        // The box's marker is taken out of boxMap and removed from the map for good.
        Marker marker = (Marker) boxMap.remove(id);
        System.out.println(marker);
        marker.remove();
        marker.destroy();
    }
}
