/*
 * Holds one message with a title, a body, a datetime kept as text and a separate numeric
 * timestamp, each read and written through its getter and setter.
 */
package app.alnenia.com.alnenia.Models;

public class Messages {
    private String id;
    private String title;
    private String message;
    private String datetime;
    /**
     * A long rather than the int that Bus uses, so it can hold values beyond the int range.
     */
    private long timestamp;

    /**
     * No-argument constructor so a mapper can build the object before calling the setters.
     */
    public Messages() {
    }

    public Messages(String id, String title, String message, String datetime, long timestamp) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.datetime = datetime;
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
