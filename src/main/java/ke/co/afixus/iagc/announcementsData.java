package ke.co.afixus.iagc;

/**
 * Announcement read from announcements/<key> by anouncements_frag and shown by
 * announcementsAdapter. The empty constructor and the setters let getValue build it.
 */
public class announcementsData {

    private String messageTopic, messageBody, messageDate;

    public announcementsData() {
    }

    public String getMessageTopic() {
        return messageTopic;
    }

    public void setMessageTopic(String messageTopic) {
        this.messageTopic = messageTopic;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }
}
