/*
 * Holds the data for one nearby player. fastjson fills its public fields from the script's JSON by
 * key name. MapManager reads uid, ge, ic, la and lo to place a marker and skip duplicates, then
 * serialises the whole object back for openUserInfoDialog.
 */
package org.cocos2dx.javascript;

public class MapPlayer {
    public int uid;
    public int ge;
    public String ic;
    /**
     * lo and la are floats that MapManager passes to LatLng unchanged.
     */
    public float lo;
    public float la;
    public int acs;
    public int acf;
    public int iso;
    public int isf;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getGe() {
        return ge;
    }

    public void setGe(int ge) {
        this.ge = ge;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public float getLo() {
        return lo;
    }

    public void setLo(float lo) {
        this.lo = lo;
    }

    public float getLa() {
        return la;
    }

    public void setLa(float la) {
        this.la = la;
    }

    public int getAcs() {
        return acs;
    }

    public void setAcs(int acs) {
        this.acs = acs;
    }

    public int getAcf() {
        return acf;
    }

    public void setAcf(int acf) {
        this.acf = acf;
    }

    public int getIso() {
        return iso;
    }

    public void setIso(int iso) {
        this.iso = iso;
    }

    public int getIsf() {
        return isf;
    }

    public void setIsf(int isf) {
        this.isf = isf;
    }
}
