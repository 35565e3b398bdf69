/*
 * Declares the Retrofit endpoints of the shop's web API: login and signup with OTP check,
 * catalogue and product queries, search, wallet, addresses, profile, wishlist, cart, reviews,
 * orders, payment methods and version check. Each method maps to one relative path, resolved
 * against the base URL of whichever Retrofit instance builds it. Each method returns a MyCall
 * rather than a plain Retrofit Call, so that Retrofit instance needs a call adapter that produces
 * MyCall. Form-encoded POSTs send their arguments as body fields, while @Query arguments are
 * appended to the URL.
 */
package com.shopping.smartafro.webservices;

import com.google.gson.JsonObject;
import com.shopping.smartafro.model.AllProductListResponse;
import com.shopping.smartafro.model.AutoSuggestResponse;
import com.shopping.smartafro.model.BannerResponse;
import com.shopping.smartafro.model.CartResponse;
import com.shopping.smartafro.model.GetpaymentResponse;
import com.shopping.smartafro.model.InvoiceDetailResponse;
import com.shopping.smartafro.model.InvoiceResponse;
import com.shopping.smartafro.model.MainCategoryResponse;
import com.shopping.smartafro.model.MainCategoryResponse1;
import com.shopping.smartafro.model.MyOfferModel;
import com.shopping.smartafro.model.MyWalletModel;
import com.shopping.smartafro.model.Newsletter;
import com.shopping.smartafro.model.PostAddMoney;
import com.shopping.smartafro.model.PostWallet;
import com.shopping.smartafro.model.ProductDetailResponse;
import com.shopping.smartafro.model.ProductItemResponse;
import com.shopping.smartafro.model.ProductListItemResponse;
import com.shopping.smartafro.model.ProfileAddressResponse;
import com.shopping.smartafro.model.ReviewListResponse;
import com.shopping.smartafro.model.SearchResponse;
import com.shopping.smartafro.model.SubCategoryResponse;
import com.shopping.smartafro.model.Testimonal;
import com.shopping.smartafro.model.UserResponse;
import com.shopping.smartafro.model.WislistResponse;
import com.shopping.smartafro.model.WriteReviewResponse;
import com.shopping.smartafro.model.response.AnalyticDataResponse;
import com.shopping.smartafro.model.response.CheckUpdateResponse;
import com.shopping.smartafro.model.response.SignupOtpResponse;
import com.shopping.smartafro.model.response.SignupResponse;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MAPIHttpService1 {

    //api/loginV1
    @FormUrlEncoded
    @POST("api/loginV1")
    MyCall<UserResponse> getLogin(@Field("email_id") String email_id, @Field("password") String password);

    //api/loginV1?
    @FormUrlEncoded
    @POST("api/loginV1?")
    MyCall<ResponseBody> getLoginGF(@Field("type") String type, @Field("id_token") String id_token);

    //api/signupV1
    @FormUrlEncoded
    @POST("api/signupV1")
    MyCall<SignupResponse> getSignup(@FieldMap Map<String, Object> jsonmap);

    //api/verify_otp
    @FormUrlEncoded
    @POST("api/verify_otp")
    MyCall<SignupOtpResponse> getSignupOtpVerification(@Field("otp") String otp, @Field("hash_code") String hash_code, @Field("app") String app);

    //api/forgot_passwordV1
    @FormUrlEncoded
    @POST("api/forgot_passwordV1")
    MyCall<JsonObject> getForgotPassword(@Field("user") String user);

    //api/banner_api
    @GET("api/banner_api")
    MyCall<BannerResponse> getBanner();

    //api/main_category
    @GET("api/main_category")
    MyCall<MainCategoryResponse> getMainCategory();

    //api/main_category
    @GET("api/main_category")
    MyCall<MainCategoryResponse1> getMainCategory1();

    //api/sub_category
    @FormUrlEncoded
    @POST("api/sub_category")
    MyCall<SubCategoryResponse> getSubCategory(@Field("category_id") String category_id);

    //api/maincategory_product
    @POST("api/maincategory_product")
    MyCall<AllProductListResponse> getAllProductList(@Query("p") String page);

    //api/populer_items_api
    @GET("api/populer_items_api")
    MyCall<ProductItemResponse> getPopularItems();

    //api/new_arrivel_items_api
    @GET("api/new_arrivel_items_api")
    MyCall<ProductItemResponse> getNewArrivelItems();

    //api/deal_of_day_api
    @GET("api/deal_of_day_api")
    MyCall<ProductItemResponse> getDealOfTheDay();

    //api/testimonial
    @POST("api/testimonial")
    MyCall<Testimonal> getTestimonal();

    //mobile_api/AnalyticData
    @FormUrlEncoded
    @POST("mobile_api/AnalyticData")
    MyCall<AnalyticDataResponse> getAnalyticData(@Field("invoiceId") String invoiceId);

    //api/search_productV1
    @FormUrlEncoded
    @POST("api/search_productV1")
    MyCall<SearchResponse> getsearch(@Field("product_name") String product_name);

    //api/auto_suggest
    @FormUrlEncoded
    @POST("api/auto_suggest")
    MyCall<AutoSuggestResponse> getAutoSuggested(@Field("suggested_key") String suggested_key);

    //API/customers/walletV1?
    @FormUrlEncoded
    @POST("API/customers/walletV1?")
    MyCall<MyWalletModel> getWallet(@Field("app_token") String app_key);

    //API/customers/walletRechargeV1?
    @FormUrlEncoded
    @POST("/API/customers/walletRechargeV1?")
    MyCall<PostAddMoney> postAddMoney(@Field("app_token") String app_key, @Field("amount") String amount, @Field("description") String description);

    //API/customers/walletTransferV1?
    @FormUrlEncoded
    @POST("/API/customers/walletTransferV1?")
    MyCall<PostWallet> postTransferMoney(@Field("app_token") String app_key, @Field("mobile_number") String mobile_number, @Field("amount") String amount, @Field("remarks") String remarks);

    //api/offer
    @POST("api/offer")
    MyCall<MyOfferModel> getOffer();


    //api/add_addressV1
    @FormUrlEncoded
    @POST("api/add_addressV1")
    MyCall<JsonObject> addAddress(@FieldMap Map<String, Object> jsonmap);

    //api/getaddressV1
    @FormUrlEncoded
    @POST("api/getaddressV1")
    MyCall<ProfileAddressResponse> getMyAddress(@Field("customer_id") String customer_id);

    //api/delete_addressV1
    @FormUrlEncoded
    @POST("api/delete_addressV1")
    MyCall<JsonObject> deleteAddress(@Field("customer_id") String customer_id, @Field("address_id") String address_id);

    //api/edit_addressV1
    @FormUrlEncoded
    @POST("api/edit_addressV1")
    MyCall<JsonObject> editMyAddress(@FieldMap Map<String, Object> jsonmap);

    //mobile_api/UpdateProfile/edit_profile_V1
    @FormUrlEncoded
    @POST("mobile_api/UpdateProfile/edit_profile_V1")
    MyCall<JsonObject> editProfile(@FieldMap Map<String, Object> jsonmap);

    //mobile_api/UpdateProfile/verify_otp
    @FormUrlEncoded
    @POST("mobile_api/UpdateProfile/verify_otp")
    MyCall<JsonObject> editProfileOTP(@Field("hash_code") String hash_code, @Field("otp") String otp);


    //api/newsletter?
    @FormUrlEncoded
    @POST("/api/newsletter?")
    MyCall<Newsletter> postNewsletter(@Field("email_id") String emailId);

    //api/get_payment_method_v1
    @FormUrlEncoded
    @POST("api/get_payment_method_v1")
    MyCall<GetpaymentResponse> getPaymentGateway(@Field("order_amount") String amount);


    @FormUrlEncoded
    @POST("api/check_update_V1")
    MyCall<CheckUpdateResponse> checkVersion(@FieldMap Map<String, Object> jsonmap);



    //mobile_api/wishlist
    @GET("mobile_api/wishlist")
    MyCall<JsonObject> addToWishList(@Query("status") String status, @Query("customerId") String customerId, @Query("productId") String productId);

    //    mobile_api/wishlist
    @GET("mobile_api/wishlist")
    MyCall<WislistResponse> getWishList(@Query("status") String status, @Query("customerId") String customerId, @Query("productId") String productId);

    //mobile_api/AddToCart
    @FormUrlEncoded
    @POST("mobile_api/AddToCart")
    MyCall<JsonObject> addTocart(@Field("product_id") String productId, @Field("qty") int quantity, @Field("customer_id") String customerId);

    //mobile_api/Cart/cart_detail
    @FormUrlEncoded
    @POST("mobile_api/Cart/cart_detail")
    MyCall<CartResponse> getCartItem(@FieldMap Map<String, Object> jsonmap);

    /**
     * With encoded = true, Retrofit sends the map's names and values exactly as given, without
     * URL-encoding them. The caller must therefore percent-encode reserved characters itself. For
     * example, a value "a&b=c" left raw would be read by the server as the field a plus a separate
     * field b=c. getCartItem posts its map to a different path with normal encoding, and both
     * calls return CartResponse.
     */
    @FormUrlEncoded
    @POST("mobile_api/Cart_v2")
    MyCall<CartResponse> getCartItemV2(@FieldMap(encoded = true) Map<String, Object> jsonmap);


    //review api
    //api/add_review_v1
    @POST("api/add_review_v1")
    MyCall<WriteReviewResponse> sendReview(@Query("product_id") String productId, @Query("customer_id") String customerId, @Query("title") String title, @Query("review") String review, @Query("rating") String rating, @Query("name") String name);

    //api/review_list_v1

    @POST("api/review_list_v1")
    MyCall<ReviewListResponse> getReviewList(@Query("product_id") String productId);

    //    api/recenty_items_api
    @POST("api/recenty_items_api")
    MyCall<ProductItemResponse> getRecentlyList(@Query("device_id") String device_id, @Query("device_type") String device_type, @Query("customer_id") String customerId);

    //    api/relatedproduct_v1
    @POST("api/relatedproduct_v1")
    MyCall<ProductItemResponse> getRelatedList(@Query("product_id") String productId, @Query("category_id") String categoryId);

    /**
     * Uses the same product_detail_V1 path as getProductDetail, but passes product_id in the query
     * string with an empty body. It keeps the reply as a raw Gson JsonObject instead of a typed
     * model, so the caller reads the fields it needs by name.
     */
    @POST("api/product_detail_V1")
    MyCall<JsonObject> getSliderImage(@Query("product_id") String productId);


    //api/product_detail_V1
    @FormUrlEncoded
    @POST("api/product_detail_V1")
    MyCall<ProductDetailResponse> getProductDetail(@FieldMap Map<String, Object> jsonmap);

    //api/product_detail_V2
    @FormUrlEncoded
    @POST("api/product_detail_V2")
    MyCall<ProductDetailResponse> getProductDetail1(@FieldMap Map<String, Object> jsonmap);


    //api/get_invoice_V1
    @FormUrlEncoded
    @POST("api/get_invoice_V1")
    MyCall<InvoiceResponse> getMyOrder(@Field("customer_id") String customer_id);

    //api/category_product_V2
    @FormUrlEncoded
    @POST("api/category_product_V2")
    MyCall<ProductListItemResponse> getProductList(@Field("category_id") String category_id, @Field("suggested") String suggested);

    //api/bestseller_items_api
    @GET("api/bestseller_items_api")
    MyCall<ProductItemResponse> getBestSellerItems();

    //api/get_invoice_detail_V1
    @FormUrlEncoded
    @POST("api/get_invoice_detail_V1")
    MyCall<InvoiceDetailResponse> getMyOrderDetail(@Field("customer_id") String customer_id, @Field("invoice_id") String invoiceId);

    //api/change_passwordV1
    @FormUrlEncoded
    @POST("api/change_passwordV1")
    MyCall<JsonObject> changePassword(@FieldMap Map<String, Object> jsonmap);

}
