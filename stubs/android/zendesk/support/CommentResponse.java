// Stand-in for the Zendesk Support SDK (not served): one comment of a request.
package zendesk.support;

public class CommentResponse {
    private final String body;
    private final Long authorId;

    public CommentResponse(String body, Long authorId) {
        this.body = body;
        this.authorId = authorId;
    }

    public String getBody() {
        return body;
    }

    public Long getAuthorId() {
        return authorId;
    }
}
