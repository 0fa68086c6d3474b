/*
 * Holds one family record of four strings. family_regFrag fills it through the four-argument
 * constructor and writes it to the Firebase database, which stores each getter's value under a
 * child of the matching name.
 */
package ke.co.afixus.iagc;

public class familyData {
    private String myname;
    private String mySpousename;
    private String spouseUserid;
    private String familyCode;

    /**
     * Firebase needs this no-argument constructor to build the object when it reads a record back.
     */
    public familyData() {
    }

    public String getMyname() {
        return myname;
    }

    public void setMyname(String myname) {
        this.myname = myname;
    }

    public String getMySpousename() {
        return mySpousename;
    }

    public void setMySpousename(String mySpousename) {
        this.mySpousename = mySpousename;
    }

    public String getSpouseUserid() {
        return spouseUserid;
    }

    public void setSpouseUserid(String spouseUserid) {
        this.spouseUserid = spouseUserid;
    }

    public String getFamilyCode() {
        return familyCode;
    }

    public void setFamilyCode(String familyCode) {
        this.familyCode = familyCode;
    }

    public familyData(String myname, String mySpousename, String spouseUserid,String familyCode) {

        this.myname = myname;
        this.mySpousename = mySpousename;
        this.spouseUserid = spouseUserid;
        this.familyCode = familyCode;
    }
}
