// Stand-in for the Zendesk Support SDK (not served): a support request as the lists show it.
package zendesk.support;

import java.util.Date;
import java.util.List;

public class Request {
    private final String id;
    private final String subject;
    private final Date createdAt;
    private final List<CommentResponse> comments;
    private String status = "open";

    Request(String id, String subject, Date createdAt, List<CommentResponse> comments) {
        this.id = id;
        this.subject = subject;
        this.createdAt = createdAt;
        this.comments = comments;
    }

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getStatus() {
        return status;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Integer getCommentCount() {
        return comments.size();
    }

    public CommentResponse getFirstComment() {
        return comments.isEmpty() ? null : comments.get(0);
    }

    public CommentResponse getLastComment() {
        return comments.isEmpty() ? null : comments.get(comments.size() - 1);
    }

    List<CommentResponse> comments() {
        return comments;
    }
}
