/*
 * Holds one suggestion as seven strings; suggestionBox_frag fills it through the full constructor
 * and pushes it under Suggestions/<year>/<month>.
 */
package ke.co.afixus.iagc;

public class suggestionsData {

    /**
     * Firebase writes each value under a key taken from its getter, so renaming a getter changes
     * the stored key that readers of this node must match.
     */
    private String sboxTextTopic;
    private String sboxText;
    private String sboxDate;
    private String sboxname;
    private String sboxphoneno;
    /**
     * sboxmonth repeats the month already used in the path, and sboxID holds the sender's user id.
     */
    private String sboxmonth;
    private String sboxID;

    /**
     * Needed for Firebase to read stored records back into this class.
     */
    public suggestionsData() {
    }

    public String getSboxTextTopic() {
        return sboxTextTopic;
    }

    public void setSboxTextTopic(String sboxTextTopic) {
        this.sboxTextTopic = sboxTextTopic;
    }

    public String getSboxText() {
        return sboxText;
    }

    public void setSboxText(String sboxText) {
        this.sboxText = sboxText;
    }

    public String getSboxDate() {
        return sboxDate;
    }

    public void setSboxDate(String sboxDate) {
        this.sboxDate = sboxDate;
    }

    public String getSboxname() {
        return sboxname;
    }

    public void setSboxname(String sboxname) {
        this.sboxname = sboxname;
    }

    public String getSboxphoneno() {
        return sboxphoneno;
    }

    public void setSboxphoneno(String sboxphoneno) {
        this.sboxphoneno = sboxphoneno;
    }

    public String getSboxmonth() {
        return sboxmonth;
    }

    public void setSboxmonth(String sboxmonth) {
        this.sboxmonth = sboxmonth;
    }

    public String getSboxID() {
        return sboxID;
    }

    public void setSboxID(String sboxID) {
        this.sboxID = sboxID;
    }



    /**
     * Arguments follow field order: topic, text, date, name, phone, month, user id.
     */
    public suggestionsData(String sboxTextTopic, String sboxText, String sboxDate, String sboxname, String sboxphoneno, String sboxmonth, String sboxID) {
        this.sboxTextTopic = sboxTextTopic;
        this.sboxText = sboxText;
        this.sboxDate = sboxDate;
        this.sboxname = sboxname;
        this.sboxphoneno = sboxphoneno;
        this.sboxmonth = sboxmonth;
        this.sboxID = sboxID;
    }
}
