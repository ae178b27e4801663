package core2.maz.com.core2.data.api.apiclient;

import java.util.List;

import core2.maz.com.core2.data.api.requestmodel.AddSubscriptionModel;
import core2.maz.com.core2.data.api.responsemodel.SubscriptionResponseModel;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The subscriber account API: a user's subscriptions.
 */
public interface BConnectAPIRequest {

    @POST("users/{userId}/subscriptions")
    Call<Object> addUserSubscriptions(@Query("user_key") String userKey, @Path("userId") String userId,
                                      @Body AddSubscriptionModel addSubscriptionModel);

    @GET("users/{userId}/subscriptions")
    Call<List<SubscriptionResponseModel>> getUserSubscriptions(@Query("user_key") String userKey, @Path("userId") String userId,
                                                               @Query("active") boolean active, @Query("digital") boolean digital,
                                                               @Query("product") String product);
}
