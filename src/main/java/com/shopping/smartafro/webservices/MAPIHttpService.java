/*
 * Declares the app's backend HTTP API as a Retrofit interface. Each method's annotations give the
 * HTTP verb and a path relative to the base URL, and say how each argument is sent: as a form
 * field, a query parameter or a multipart part. Every method returns a MyCall typed with the body
 * it expects: a model class, a raw Gson JsonObject or an unparsed ResponseBody. Several paths are
 * declared more than once with different parameters or result types, so callers pick the shape
 * they need. The interface holds no state and needs no call order among its methods.
 */
package com.shopping.smartafro.webservices;

import com.google.gson.JsonObject;
import com.shopping.smartafro.model.AddToCart;
import com.shopping.smartafro.model.AllProductListResponse;
import com.shopping.smartafro.model.Banks;
import com.shopping.smartafro.model.BannerResponse;
import com.shopping.smartafro.model.CartItem;
import com.shopping.smartafro.model.CartResponse;
import com.shopping.smartafro.model.FcmToken;
import com.shopping.smartafro.model.GetpaymentResponse;
import com.shopping.smartafro.model.InvoiceResponse;
import com.shopping.smartafro.model.MainCategoryResponse;
import com.shopping.smartafro.model.MainCategoryResponse1;
import com.shopping.smartafro.model.MyOfferModel;
import com.shopping.smartafro.model.MyWalletModel;
import com.shopping.smartafro.model.Newsletter;
import com.shopping.smartafro.model.NotificationModel;
import com.shopping.smartafro.model.PostAddMoney;
import com.shopping.smartafro.model.PostWallet;
import com.shopping.smartafro.model.ProductDetailResponse;
import com.shopping.smartafro.model.ProductItemResponse;
import com.shopping.smartafro.model.ProfileAddressResponse;
import com.shopping.smartafro.model.ReviewListResponse;
import com.shopping.smartafro.model.SearchResponse;
import com.shopping.smartafro.model.ShopByBrandResponse;
import com.shopping.smartafro.model.ShopByStores;
import com.shopping.smartafro.model.SocialMediaModel;
import com.shopping.smartafro.model.Testimonal;
import com.shopping.smartafro.model.UserResponse;
import com.shopping.smartafro.model.ValidateCart;
import com.shopping.smartafro.model.WislistResponse;
import com.shopping.smartafro.model.WriteReviewResponse;
import com.shopping.smartafro.model.response.AnalyticDataResponse;
import com.shopping.smartafro.model.response.CheckUpdateResponse;
import com.shopping.smartafro.model.response.SignupOtpResponse;
import com.shopping.smartafro.model.response.SignupResponse;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit can only build this interface if it has a converter for JsonObject and the model types
 * and an adapter that produces MyCall; ResponseBody results need no converter.
 */
public interface MAPIHttpService {

    //////////////////////////////////////////LOGIN FLOW/////////////////////////////

    @FormUrlEncoded
    @POST("API/Customers/loginV1?")
    MyCall<ResponseBody> getLoginGF(@Field("type") String type,
                            @Field("id_token") String id_token);

    /**
     * Posts to the same loginV1 path as the token-based call above, but sends email_id and
     * password and parses the reply into UserResponse. A null argument makes Retrofit leave that
     * field out of the body rather than send it empty.
     */
    @FormUrlEncoded
    @POST("API/Customers/loginV1")
    MyCall<UserResponse> getLogin(@Field("email_id") String email_id,
                                  @Field("password") String password);

    /**
     * Only the user field is sent, and the reply stays a raw JsonObject, so callers read its keys
     * themselves.
     */
    @FormUrlEncoded
    @POST("API/Customers/forgot_passwordV1")
    MyCall<JsonObject> getForgotPassword(@Field("user") String user);

    /**
     * Every signup field comes from the map, and Retrofit calls toString on each value, so an
     * Integer 5 is sent as 5. A null map, key or value makes Retrofit throw
     * IllegalArgumentException before the request goes out.
     */
    @FormUrlEncoded
    @POST("API/Customers/signupV1")
    MyCall<SignupResponse> getSignup(@FieldMap Map<String, Object> params);

    /**
     * All three values are plain strings, so a code such as 0123 keeps its leading zero in the
     * form body.
     */
    @FormUrlEncoded
    @POST("API/Customers/verify_otp")
    MyCall<SignupOtpResponse> getSignupOtpVerification(@Field("otp") String otp,
                                                       @Field("hash_code") String hashCode,
                                                       @Field("app")String app);

    /**
     * Follows the same map rules as signup: values go through toString, and nulls are rejected.
     */
    @FormUrlEncoded
    @POST("API/Customers/change_passwordV1")
    MyCall<JsonObject> changePassword(@FieldMap Map<String, Object> params);



    ////////////////////////////////////////////ORDER LIST ////////////////////////////

    @FormUrlEncoded
    @POST("API/Customers/get_invoice_detail_V1")
    MyCall<JsonObject> getMyOrderDetail(@Field("customer_id") String customerId,
                                        @Field("invoice_id") String invoiceId);

    /**
     * Order list filtered by order_status and a from/to range. Any of these passed as null is
     * dropped from the body, so the request still goes out with fewer filters.
     */
    @FormUrlEncoded
    @POST("API/Customers/get_invoice_V1")
    MyCall<InvoiceResponse> getMyOrder(@Field("customer_id") String customerId,
                                       @Field("order_status") String orderStatus,
                                       @Field("from") String from,
                                       @Field("to") String to);
    /**
     * Identifies the order by the same customer_id and invoice_id pair that getMyOrderDetail
     * sends.
     */
    @FormUrlEncoded
    @POST("API/Customers/cancel_order?")
    MyCall<JsonObject> postCanelOrder(@Field("customer_id") String customerId,
                                       @Field("invoice_id") String invoiceId);



    /// ////////////////////////ADDRESS LIST /////////////////////////////////////

    @FormUrlEncoded
    @POST("API/Customers/getaddressV1")
    MyCall<ProfileAddressResponse> getMyAddress(@Field("customer_id") String customerId);

    /**
     * Address create and edit both take the whole field set as a map, so the map keys must match
     * the server's form field names exactly; nothing here checks them.
     */
    @FormUrlEncoded
    @POST("API/Customers/add_addressV1")
    MyCall<JsonObject> addAddress(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("API/Customers/edit_addressV1")
    MyCall<JsonObject> editMyAddress(@FieldMap Map<String, Object> params);

    /**
     * Deletion is keyed by customer_id plus address_id.
     */
    @FormUrlEncoded
    @POST("API/Customers/delete_addressV1")
    MyCall<JsonObject> deleteAddress(@Field("customer_id") String customerId,
                                     @Field("address_id") String addressId);


    ///////////////////////////////CART LIST /////////////////////////////////

    @FormUrlEncoded
    @POST("API/Customers/Cart/cart_detail")
    MyCall<CartResponse> getCartItem(@FieldMap Map<String, Object> params);


    /**
     * encoded = true tells Retrofit that the map's keys and values are already URL-encoded, so it
     * sends them unchanged. A raw value containing & or = must be encoded by the caller first, or
     * it splits into extra form fields.
     */
    @FormUrlEncoded
    @POST("API/Customers/Cart_v2")
    MyCall<CartResponse> getCartItemV2(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Two declarations post a pre-encoded map to AddToCart: this one parses the reply into
     * AddToCart, and the next keeps it as JsonObject. Later overloads build the same request from
     * separate fields.
     */
    @FormUrlEncoded
    @POST("API/Customers/AddToCart")
    MyCall<AddToCart> addTocart(@FieldMap(encoded = true) Map<String, Object> params);

    @FormUrlEncoded
    @POST("API/Customers/AddToCart")
    MyCall<JsonObject> addTocart1(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * product_ids is a single form field, so several ids have to be joined into one string by the
     * caller.
     */
    @FormUrlEncoded
    @POST("API/Customers/validateCart")
    MyCall<ValidateCart> validateCart(@Field("product_ids") String  product_ids,
                                      @Field("customer_id") String customerId);




    ////////////////////////////////PROFILE API ///////////////////////////////

    @FormUrlEncoded
    @POST("API/Customers/edit_profile_V1")
    MyCall<JsonObject> editProfile(@FieldMap Map<String, Object> map);

    /**
     * Confirms a profile edit by sending hash_code and otp as form fields; the reply is returned
     * as a raw JsonObject.
     */
    @FormUrlEncoded
    @POST("API/Customers/edit_profile_time_verify_otp")
    MyCall<JsonObject> editProfileOTP(@Field("hash_code") String hashCode,
                                      @Field("otp") String otp);

    /**
     * The part name carries extra header text, so the Content-Disposition reads as a part named
     * file with filename image.jpg, whatever the picture's real format. Both parts are
     * RequestBody, so the caller sets their media types, for example text/plain for the id and
     * image/jpeg for the picture.
     */
    @Multipart
    @POST("API/Customers/edit_profile_pic?")
    MyCall<JsonObject> editProfilePic(
            @Part("customer_id") RequestBody customerId,
            @Part("file\"; filename=\"image.jpg\" ") RequestBody profilePic);

    /**
     * Takes no parameters, so every call asks for the same banner list.
     */
    @GET("API/Customers/banner_api")
    MyCall<BannerResponse> getBanner();


    /////////////////////////////BANK/////////////////////////

    @FormUrlEncoded
    @POST("API/Customers/add_bank")
    MyCall<JsonObject> addBank(@FieldMap Map<String, Object> params);

    /**
     * Bank edits take the full field set as a map, with the same toString and null rules as the
     * other map calls.
     */
    @FormUrlEncoded
    @POST("API/Customers/edit_bank")
    MyCall<JsonObject> editBank(@FieldMap Map<String, Object> params);

    /**
     * A bank entry is removed by customer_bank_detail_id, the same id the withdrawal request
     * sends.
     */
    @FormUrlEncoded
    @POST("API/Customers/delete_bank")
    MyCall<JsonObject> deleteBank(@Field("customer_id") String customerId,
                                  @Field("customer_bank_detail_id") String customerBankDetailId);


    /**
     * Lists the customer's banks, from which the customer_bank_detail_id used by deleteBank and
     * postWithdrwalMoney can be taken.
     */
    @FormUrlEncoded
    @POST("API/Customers/getbank?")
    MyCall<Banks> getMyBanks(@Field("customer_id") String customerId);







    ///////////////////////////HOME API //////////////////////////////////////////
    @GET("API/Customers/populer_items_api")
    MyCall<ProductItemResponse> getPopularItems(@Query("p") String pagination);
    /**
     * Like getPopularItems, the page goes in query p as a string, so "2" gives p=2; passing null
     * drops the parameter altogether.
     */
    @GET("API/Customers/deal_of_day_api")
    MyCall<ProductItemResponse> getDealOfTheDay(@Query("p") String pagination);
    @GET("API/Customers/new_arrivel_items_api")
    MyCall<ProductItemResponse> getNewArrivelItems(@Query("p") String pagination);
    @GET("API/Customers/bestseller_items_api")
    MyCall<ProductItemResponse> getBestSellerItems(@Query("p") String pagination);
    @GET("API/customers/one_day_deal_api")
    MyCall<ProductItemResponse> getOneDayDeal(@Query("p") String pagination);

    ///////////////////////////CAtEGORY API //////////////////////////////////////////
    @GET("API/Customers/main_category")
    MyCall<MainCategoryResponse> getMainCategory();

    /**
     * Sends the same main_category request as getMainCategory. Only the class the JSON body is
     * parsed into differs.
     */
    @GET("API/Customers/main_category")
    MyCall<MainCategoryResponse1> getMainCategory1();

    /**
     * Sub-categories are requested by a single category_id form field and returned as raw JSON.
     */
    @FormUrlEncoded
    @POST("API/Customers/sub_category")
    MyCall<JsonObject> getSubCategory(@Field("category_id") String id);


    /**
     * First of three getProductList overloads on category_product_V2; this one sends only
     * category_id and suggested as form fields.
     */
    @FormUrlEncoded
    @POST("API/Customers/category_product_V2")
    MyCall<JsonObject> getProductList(@Field("category_id") String id,
                                      @Field("suggested") String suggested);




    /**
     * Both the map entries and the separate suggested argument become form fields. If the map also
     * holds a suggested key, Retrofit appends both copies instead of replacing one.
     */
    @FormUrlEncoded
    @POST("API/Customers/category_product_V2")
    MyCall<JsonObject> getProductList(@FieldMap Map<String, Object> params,
                                      @Field("suggested") String suggested);

    @POST("API/Customers/category_product_V2")
    MyCall<JsonObject> getProductList(@QueryMap Map<String, Object> params
    );

    /**
     * Sends the typed text as suggested_key and returns the raw suggestion JSON.
     */
    @FormUrlEncoded
    @POST("API/Customers/auto_suggest")
    MyCall<JsonObject> getAutoSuggested(@Field("suggested_key") String suggested_key
    );

    /**
     * Filter options are fetched by category here and by product name in the next call, each with
     * a single form field.
     */
    @FormUrlEncoded
    @POST("API/customers/filter_option?")
    MyCall<JsonObject> getCategoryFilterOption(@Field("category_id") String category_id
    );

    @FormUrlEncoded
    @POST("API/customers/filter_option2?")
    MyCall<JsonObject> getSearchFilterOption(@Field("product_name") String product_name
    );

    /**
     * Search parameters travel in the query string of an otherwise empty POST, and the reply stays
     * a JsonObject.
     */
    @POST("API/Customers/search_productV1")
    MyCall<JsonObject> getsearchApi(@QueryMap Map<String, Object> params
    );

    /**
     * Simplest search: product_name only, form-encoded, parsed into SearchResponse.
     */
    @FormUrlEncoded
    @POST("API/Customers/search_productV1")
    MyCall<SearchResponse> getsearch(@Field("product_name") String product_name
    );

    /**
     * Uses the same query-string form as getsearchApi but parses into SearchResponse. Passing a
     * String or a Map selects between the two getsearch overloads.
     */
    @POST("API/Customers/search_productV1")
    MyCall<SearchResponse> getsearch(@QueryMap Map<String, Object> params
    );








    ////////////////////////////////NOTIFICATION /////////////////////////
    @FormUrlEncoded
    @POST("API/customers/notification/?")
    MyCall<NotificationModel> getNotification(@Field("app_token") String app_token,
                                              @Field("device_type") String device_type);

    /**
     * Posts app_token and device_type plus a notification_id.
     */
    @FormUrlEncoded
    @POST("API/customers/notification_deleted/?")
    MyCall<FcmToken> deleteNotification(
            @Field("app_token") String app_token,
            @Field("device_type") String device_type,
            @Field("notification_id") String notification_id);

    /**
     * Uses the same path as deleteNotification but sends a type field in place of notification_id,
     * so the two requests differ only in which field is present.
     */
    @FormUrlEncoded
    @POST("API/customers/notification_deleted/?")
    MyCall<FcmToken> deleteNotificationAll(@Field("app_token") String app_token,
                                           @Field("device_type") String device_type,
                                           @Field("type") String type);


    /////////////////////////////WALLET ////////////////////

    @FormUrlEncoded
    @POST("API/Customers/walletV1?")
    MyCall<MyWalletModel> getWallet(@Field("app_token") String app_token,
                                    @Field("from") String from,
                                    @Field("to") String to);

    /**
     * With no from and to, the body carries only app_token. This matches the three-argument form
     * called with null dates, since Retrofit drops null fields.
     */
    @FormUrlEncoded
    @POST("API/Customers/walletV1?")
    MyCall<MyWalletModel> getWallet(@Field("app_token") String app_token);


    /**
     * The path begins with a slash, so Retrofit resolves it against the host root; any path
     * segment in the base URL is dropped for this request but kept for paths without the slash.
     * The amount string is sent verbatim, so "10.50" stays "10.50".
     */
    @FormUrlEncoded
    @POST("/API/Customers/walletRechargeV1?")
    MyCall<PostAddMoney> postAddMoney(@Field("app_token") String app_token,
                                      @Field("amount") String amount,
                                      @Field("description") String description);

    /**
     * customer_bank_detail_id selects the destination bank and should be one returned by
     * getMyBanks. The amount is sent as a string.
     */
    @FormUrlEncoded
    @POST("API/Customers/wallet_withdrawalV1")
    MyCall<PostWallet> postWithdrwalMoney(@Field("app_token") String app_token,
                                          @Field("customer_bank_detail_id") String customer_bank_detail_id,
                                          @Field("amount") String amount,
                                          @Field("remarks") String remarks);

    /**
     * Also rooted at the host by its leading slash. The recipient is identified by mobile_number,
     * not by a customer id.
     */
    @FormUrlEncoded
    @POST("/API/Customers/walletTransferV1?")
    MyCall<PostWallet> postTransferMoney(@Field("app_token") String app_token,
                                         @Field("mobile_number") String mobile_number,
                                         @Field("amount") String amount,
                                         @Field("remarks") String remarks);


    //////////////////////////////////////FCM //////////////
    @POST("API/Customers/firebase/?")
    MyCall<FcmToken> sendFcmTokenShopper(@Query("firebase_id") String firebase_id,
                                         @Query("customer_id") String customer_Id,
                                         @Query("device_type") String device_type);


    //////////////////////////////OFFER////////////
    @POST("API/Customers/offer")
    MyCall<MyOfferModel> getOffer();


    /**
     * Every contact-form value is a query parameter on a POST with an empty body. Retrofit
     * URL-encodes each one, so spaces in message survive, and a null argument leaves that
     * parameter out.
     */
    @POST("API/Customers/contactus?")
    MyCall<FcmToken> sendContacUs(@Query("fullname") String fullname, @Query("mobileno") String mobileno
            , @Query("emailid") String emailid, @Query("subject") String subject
            , @Query("message") String message);

    @GET("API/Customers/sociallist")
    MyCall<SocialMediaModel> getSocialList();

    /**
     * Has no parameters, so it sends an empty POST and parses the reply into Testimonal.
     */
    @POST("API/Customers/testimonial")
    MyCall<Testimonal> getTestimonal();

    /**
     * Version-check fields come from the map and are form-encoded, under the same null rules as
     * the other FieldMap calls.
     */
    @FormUrlEncoded
    @POST("API/Customers/check_update_V1")
    MyCall<CheckUpdateResponse> checkVersion(@FieldMap Map<String, Object> params);

    @GET("API/Customers/shopbybrand")
    MyCall<ShopByBrandResponse> getShopByBrand();

    /**
     * The page goes in query p even though the request is a POST.
     */
    @POST("API/Customers/maincategory_product")
    MyCall<AllProductListResponse> getAllProductList(@Query("p") String pagination);

    /**
     * Rooted at the host by its leading slash, like postAddMoney.
     */
    @FormUrlEncoded
    @POST("/API/Customers/newsletter?")
    MyCall<Newsletter> postNewsletter(@Field("email_id") String email);

    /**
     * Country and store listings are both parsed into the ShopByStores model.
     */
    @GET("API/Customers/shopbycountry")
    MyCall<ShopByStores> getShopByCountry();

    @GET("API/Customers/shopbystore")
    MyCall<ShopByStores> getShopByStores();




    ///////////////////////////////////PRODUCT////////////////////////////////////////


    @FormUrlEncoded
    @POST("API/Customers/product_detail_V1")
    MyCall<ProductDetailResponse> getProductDetail(@FieldMap Map<String, Object> params);


    /**
     * Posts to product_detail_V2 with the same map style as getProductDetail, but keeps the reply
     * as raw JSON.
     */
    @FormUrlEncoded
    @POST("API/Customers/product_detail_V2")
    MyCall<JsonObject> getProductDetail1(@FieldMap Map<String, Object> params);

    /**
     * Reuses product_detail_V1 but sends product_id in the query string rather than a form body,
     * keeping the reply as JsonObject.
     */
    @POST("API/Customers/product_detail_V1")
    MyCall<JsonObject> getSliderImage(@Query("product_id") String product_id);


    /**
     * order_amount is sent as a string, so the caller decides its formatting, for example "25.00".
     */
    @FormUrlEncoded
    @POST("API/Customers/get_payment_method_v1")
    MyCall<GetpaymentResponse> getPaymentGateway(@Field("order_amount") String order_amount);


    ///////////////////////////////////////QTY//////////////////////////////////////////////


    @FormUrlEncoded
    @POST("API/Customers/AddToCart")
    MyCall<JsonObject> addTocart(@Field("product_id") String product_id,
                                 @Field("qty") int qty,
                                 @Field("customer_id") String customerId,
                                 @Field("type") String type);


    /**
     * Field-based AddToCart overload. Retrofit turns the int qty into its decimal text, so 3
     * becomes qty=3. This overload adds options_data, which is not marked encoded, so Retrofit
     * escapes it.
     */
    @FormUrlEncoded
    @POST("API/Customers/AddToCart")
    MyCall<JsonObject> addTocart(@Field("product_id") String product_id,
                                 @Field("qty") int qty,
                                 @Field("options_data") String options_data,
                                 @Field("customer_id") String customerId,
                                 @Field("type") String type);


    /////////////////////////////delete cart /////////////////////////

    @GET("API/Customers/cartlist")
    MyCall<JsonObject> removeCart(@Query("status") String status,
                                  @Query("customer_id") String customerId,
                                  @Query("product_id") String product_id);


    ///////////////////////////wishlist////////////////////////////

    @GET("API/Customers/wishlist")
    MyCall<WislistResponse> getWishList(@Query("status") String status,
                                        @Query("customerId") String customerId,
                                        @Query("productId") String product_id);

    /**
     * Uses the same URL and query names as getWishList and differs only in returning raw JSON. The
     * wishlist query uses customerId and productId, while cartlist uses customer_id and
     * product_id.
     */
    @GET("API/Customers/wishlist")
    MyCall<JsonObject> addToWishList(@Query("status") String status,
                                     @Query("customerId") String customerId,
                                     @Query("productId") String product_id);


    /**
     * Builds the same cartlist request as removeCart but parses the reply into CartItem.
     */
    @GET("API/Customers/cartlist")
    MyCall<CartItem> getCartData(@Query("status") String status,
                                 @Query("customer_id") String customerId,
                                 @Query("product_id") String product_id);


    /**
     * Recent items are keyed by device_id and device_type, and customer_id is omitted from the
     * query when null.
     */
    @POST("API/Customers/recenty_items_api")
    MyCall<ProductItemResponse> getRecentlyList(@Query("device_id") String device_id,
                                                @Query("device_type") String device_type,
                                                @Query("customer_id") String customer_id);

    /**
     * Related products are looked up by both product_id and category_id, sent in the query string.
     */
    @POST("API/Customers/relatedproduct_v1")
    MyCall<ProductItemResponse> getRelatedList(@Query("product_id") String product_id,
                                               @Query("category_id") String category_id);


    /////////////////////review
    @POST("API/Customers/review_list_v1")
    MyCall<ReviewListResponse> getReviewList(@Query("product_id") String product_id);

    /**
     * Every review value, including the free-text review, goes into the URL query string, encoded
     * by Retrofit.
     */
    @POST("API/Customers/add_review_v1")
    MyCall<WriteReviewResponse> sendReview(@Query("product_id") String product_id,
                                           @Query("customer_id") String customer_Id,
                                           @Query("title") String title,
                                           @Query("review") String review,
                                           @Query("rating") String rating,
                                           @Query("name") String name);

    ////////////////////payment
    @FormUrlEncoded
    @POST("API/Customers/AnalyticData")
    MyCall<AnalyticDataResponse> getAnalyticData(@Field("invoiceId") String invoice_id);


    /**
     * Requests QR details for one customer_id and returns raw JSON.
     */
    @FormUrlEncoded
    @POST("API/Customers/qrcode?")
    MyCall<JsonObject> getQrDetail(@Field("customer_id") String customerId
    );







}
