/*
 * Carries a box's id and position between the JS and the map.
 */
package org.cocos2dx.javascript;

/**
 * Bean that fastjson fills from the JS side for showBox and serializes back for openBox. Its
 * property names are the JSON keys, so renaming one changes the wire format. lat and lon are
 * micro-degrees: 31230416 is 31.230416.
 */
public class MapBox {
    /**
     * Key of the box's marker in MapManager.boxMap, read as a field.
     */
    public int id;
    /**
     * Micro-degrees fit in an int, since 180 degrees is 180000000, which is below 2^31.
     */
    public int lat;
    public int lon;

    public int getLat() {
        return lat;
    }

    public int getLon() {
        return lon;
    }
}
