/*
 * Holds one sermon record as seven strings. sermons_frag builds one per child of "Sermons" with
 * Firebase's getValue(sermonsData.class), and sermonsAdapter shows each field in a row.
 */
package ke.co.afixus.iagc;

public class sermonsData {


        /**
         * The date is plain text and is shown as stored; list order comes from the database keys,
         * not from this field.
         */
        private String speakername;
        private String stopic;
        private String sdate;
        private String scategory;
        private String keyverses;
        private String msummary;
        private String sermonid;

    /**
     * Required by Firebase to create the object before applying the snapshot's values.
     */
    public sermonsData() {
    }

    public String getSpeakername() {
        return speakername;
    }

    public void setSpeakername(String speakername) {
        this.speakername = speakername;
    }

    public String getStopic() {
        return stopic;
    }

    public void setStopic(String stopic) {
        this.stopic = stopic;
    }

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public String getScategory() {
        return scategory;
    }

    public void setScategory(String scategory) {
        this.scategory = scategory;
    }

    public String getKeyverses() {
        return keyverses;
    }

    public void setKeyverses(String keyverses) {
        this.keyverses = keyverses;
    }

    public String getMsummary() {
        return msummary;
    }

    public void setMsummary(String msummary) {
        this.msummary = msummary;
    }

    public String getSermonid() {
        return sermonid;
    }

    public void setSermonid(String sermonid) {
        this.sermonid = sermonid;
    }

    /**
     * Sets all seven fields in parameter order.
     */
    public sermonsData(String speakername, String stopic, String sdate, String scategory, String keyverses, String msummary, String sermonid) {
        this.speakername = speakername;
        this.stopic = stopic;
        this.sdate = sdate;
        this.scategory = scategory;
        this.keyverses = keyverses;
        this.msummary = msummary;
        this.sermonid = sermonid;
    }
}
