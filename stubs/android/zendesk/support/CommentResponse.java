// Stand-in for the Zendesk Support SDK (not served): one comment of a request.
package zendesk.support;

import java.util.Date;

public class CommentResponse {
    private final Long id;
    private final String body;
    private final Long authorId;
    private final Date createdAt;

    public CommentResponse(Long id, String body, Long authorId, Date createdAt) {
        this.id = id;
        this.body = body;
        this.authorId = authorId;
        this.createdAt = createdAt;
    }

    public Long getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public Long getAuthorId() {
        return authorId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }
}
