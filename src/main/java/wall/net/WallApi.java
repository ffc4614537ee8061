package wall.net;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** The offerwall server's calls. */
public interface WallApi {
    /** Reports an event by calling its tracking URL. */
    @GET
    Call<ResponseBody> report(@Url String url);
}
