// Stand-in for the Zendesk Support SDK (not served): keeps the user's requests and their comments in
// memory and answers from them.
package zendesk.support;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RequestProvider {
    static final User END_USER = new User(1L, "You");

    private final List<Request> requests = new ArrayList<>();
    private long nextId = 1;

    public synchronized void createRequest(CreateRequest createRequest, ZendeskCallback<Request> callback) {
        Date now = new Date();
        List<CommentResponse> comments = new ArrayList<>();
        comments.add(new CommentResponse(createRequest.getDescription(), END_USER.getId()));
        Request request = new Request(String.valueOf(nextId++), createRequest.getSubject(), now, comments);
        requests.add(0, request);
        callback.onSuccess(request);
    }

    public synchronized void getAllRequests(ZendeskCallback<List<Request>> callback) {
        callback.onSuccess(new ArrayList<>(requests));
    }

    public synchronized void getComments(String requestId, ZendeskCallback<CommentsResponse> callback) {
        for (Request request : requests) {
            if (request.getId().equals(requestId)) {
                List<CommentResponse> newestFirst = new ArrayList<>(request.comments());
                Collections.reverse(newestFirst);
                List<User> users = new ArrayList<>();
                users.add(END_USER);
                callback.onSuccess(new CommentsResponse(newestFirst, users));
                return;
            }
        }
        callback.onError(new ErrorResponse("Request " + requestId + " not found"));
    }
}
