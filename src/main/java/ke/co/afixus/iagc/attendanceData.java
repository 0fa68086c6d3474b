/*
 * Holds one attendance entry as strings: the key used, the date, and the member's name, phone
 * number and gender. The empty constructor with getters and setters lets Firebase Realtime
 * Database map it to and from a node. The five-argument constructor takes the key first, then
 * date, name, phone and gender.
 */
package ke.co.afixus.iagc;

public class attendanceData {

    private String attdate, attname, attphonenno, attgender, attKey;


    public attendanceData() {
    }

    public String getAttKey() {
        return attKey;
    }

    public void setAttKey(String attKey) {
        this.attKey = attKey;
    }

    public String getAttdate() {
        return attdate;
    }

    public void setAttdate(String attdate) {
        this.attdate = attdate;
    }

    public String getAttname() {
        return attname;
    }

    public void setAttname(String attname) {
        this.attname = attname;
    }

    public String getAttphonenno() {
        return attphonenno;
    }

    public void setAttphonenno(String attphonenno) {
        this.attphonenno = attphonenno;
    }

    public String getAttgender() {
        return attgender;
    }

    public void setAttgender(String attgender) {
        this.attgender = attgender;
    }

    public attendanceData(String attKey, String attdate, String attname, String attphonenno, String attgender) {
        this.attKey = attKey;
        this.attdate = attdate;
        this.attname = attname;
        this.attphonenno = attphonenno;
        this.attgender = attgender;
    }
}
