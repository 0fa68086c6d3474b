/*
 * Holds one project record as eight strings, with a public no-argument constructor and
 * getter/setter pairs so that Firebase's getValue(projectsData.class) in projects_frag can build
 * one instance from each child of the "Projects" node. projects_frag then hands the resulting list
 * to projectsAdapter for display.
 */
package ke.co.afixus.iagc;

public class projectsData {

    /**
     * All fields, dates and budget included, are kept as plain text; nothing here parses or checks
     * them.
     */
    private String projectname;
    private String startdate;
    private String enddate;
    private String ebudget;
    private String pDesc;
    private String pLeader;
    private String pChallenges;
    private String pStatus;

    /**
     * Firebase needs this constructor to create the object before it fills in values from the
     * snapshot's keys.
     */
    public projectsData() {
    }

    public String getProjectname() {
        return projectname;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getEbudget() {
        return ebudget;
    }

    public void setEbudget(String ebudget) {
        this.ebudget = ebudget;
    }

    public String getpDesc() {
        return pDesc;
    }

    public void setpDesc(String pDesc) {
        this.pDesc = pDesc;
    }

    public String getpLeader() {
        return pLeader;
    }

    public void setpLeader(String pLeader) {
        this.pLeader = pLeader;
    }

    public String getpChallenges() {
        return pChallenges;
    }

    public void setpChallenges(String pChallenges) {
        this.pChallenges = pChallenges;
    }

    public String getpStatus() {
        return pStatus;
    }

    public void setpStatus(String pStatus) {
        this.pStatus = pStatus;
    }

    /**
     * Sets all eight fields in parameter order, with no checks.
     */
    public projectsData(String projectname, String startdate, String enddate, String ebudget, String pDesc, String pLeader, String pChallenges, String pStatus) {
        this.projectname = projectname;
        this.startdate = startdate;
        this.enddate = enddate;
        this.ebudget = ebudget;
        this.pDesc = pDesc;
        this.pLeader = pLeader;
        this.pChallenges = pChallenges;
        this.pStatus = pStatus;
    }
}
