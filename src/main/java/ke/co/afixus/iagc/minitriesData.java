/*
 * Holds one ministry as Firebase maps it to and from the database: groupID, group_name and garea,
 * reached through getters, setters and a no-argument constructor.
 */
package ke.co.afixus.iagc;

public class minitriesData {
    private String groupID,group_name,garea;

    /**
     * Firebase's getValue(Class) builds each record through this constructor.
     */
    public minitriesData() {}

    public String getGroupID() {
            return groupID;
        }

    public void setGroupID(String groupID) {
                this.groupID = groupID;
            }

    public String getGroup_name() {
                return group_name;
            }

    public void setGroup_name(String group_name) {
                this.group_name = group_name;
            }

    public String getGarea() {
                    return garea;
                }

    public void setGarea(String garea) {
                    this.garea = garea;
                }


    public minitriesData(String groupID, String group_name, String garea) {
        this.groupID = groupID;
        this.group_name = group_name;
        this.garea = garea;
    }

    /**
     * Wraps a user's ministry count as a string. Written at
     * MinistriesLimits/<uid>/current_Mincount, it stores the value in a child of the same name,
     * which is why readers go one child deeper.
     */
    static class minCount{
        private String current_Mincount;

        public minCount() {
        }

        public String getCurrent_Mincount() {
            return current_Mincount;
        }

        public void setCurrent_Mincount(String current_Mincount) {
            this.current_Mincount = current_Mincount;
        }

        public minCount(String current_Mincount) {
            this.current_Mincount = current_Mincount;
        }
    }
}
