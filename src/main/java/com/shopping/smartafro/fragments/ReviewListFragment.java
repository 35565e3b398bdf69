/*
 * Shows the reviews for one product. The fragment inflates its layout and restores productId from
 * its arguments, then sets up the toolbar and starts an asynchronous review request. When the
 * response arrives, the callback inflates one row per review into llReview, or hides the review
 * section if the list is empty. Exceptions thrown during setup and inside the callback are printed
 * and not rethrown, so a failure leaves the screen partly filled.
 */
package com.shopping.smartafro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.shopping.smartafro.R;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.adapters.WishListAdapter;
import com.shopping.smartafro.model.ReviewListResponse;
import com.shopping.smartafro.webservices.MyCall;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Response;

public class ReviewListFragment extends BaseFragment {

    private WishListAdapter mAdapter;
    public String productId;
    public String categoryId;

    public ReviewListFragment() {
        // Required empty public constructor
    }

    TextView txtTitleToolbarName;
    public TextView txtError, tvAllReviewCount, btnPlaceOrder, btnClearCart;
    public View product_error;
    public ImageView imageError;
    public LinearLayout llUserReviewList, llReview;

    /**
     * Sets both fields directly, but only productId goes into the arguments Bundle. After the
     * system recreates the fragment, productId comes back through onViewCreated while categoryId
     * stays null.
     */
    public static ReviewListFragment instance(String productId, String categoryId) {
        ReviewListFragment f = new ReviewListFragment();
        f.productId = productId;
        f.categoryId = categoryId;
        Bundle args = new Bundle();
        args.putString("productId", productId);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_reviewlist, container, false);
    }


    /**
     * productId has to be restored before initView runs, because initView starts the request that
     * uses it.
     */
    @Override
    public void onViewCreated(View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment that the system recreates keeps its arguments, not the fields set in instance.
        if (productId == null && getArguments() != null) {
            productId = getArguments().getString("productId");
        }
        try {
            // If initToolbar throws, for example because the host is not a BaseActivity, the catch
            // below skips initView, so no reviews are requested.
            initToolbar(view);
            initView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initToolbar(View view) throws Exception {
        Toolbar toolbar = view.findViewById(R.id.productListToolbar);
        txtTitleToolbarName = (TextView) view.findViewById(R.id.txtTitleToolbarName);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        // Taps on the navigation icon go to onBackPressed, which the fragment inherits.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The views are looked up before GetReviewList because the callback writes into these fields.
     */
    private void initView(View view) {
        txtError = view.findViewById(R.id.txtError);
        imageError = view.findViewById(R.id.imageError);
        llUserReviewList = view.findViewById(R.id.llUserReviewList);
        llReview = view.findViewById(R.id.llReview);
        tvAllReviewCount = view.findViewById(R.id.tvAllReviewCount);

        try {
            GetReviewList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void GetReviewList() throws Exception {
        try {
            // The request is only enqueued here. Results are handled later in success on the
            // callback. If the body is null, nothing is changed and the views keep the visibility
            // set in the layout.
            MyCall<ReviewListResponse> call = RetrofitApi.getHttpService(getActivity(), null).getReviewList(productId);
            call.enqueue(new MyCallback<ReviewListResponse>() {
                @Override
                public void success(Response<ReviewListResponse> response) {
                    try {
                        ReviewListResponse data = response.body();
                        if(data!=null){
                            // If getReviewlist() returns null, the size call throws. The catch at
                            // the end of success handles it, and the views stay as they were.
                            if(data.getReviewlist().size()!=0) {
                                llUserReviewList.setVisibility(View.VISIBLE);
                                tvAllReviewCount.setVisibility(View.GONE);
                                // With three reviews the text becomes "See all 3 review". It is
                                // set even though the view was just hidden.
                                tvAllReviewCount.setText("See all " + data.getReviewlist().size() + " review");

                                for (int i = 0; i < data.getReviewlist().size(); i++) {
                                    ReviewListResponse.Reviewlist item = data.getReviewlist().get(i);
                                    // attachToRoot is false, so inflate returns the row itself and
                                    // addView appends it at the end of llReview. Rows are never
                                    // removed here, so each response adds to whatever is already
                                    // in the layout.
                                    View reviewView = LayoutInflater.from(getContext()).inflate(R.layout.item_reviewlist, llReview, false);
                                    CircleImageView iv_profile_image = reviewView.findViewById(R.id.ivProfile);
                                    View bottomLine = reviewView.findViewById(R.id.bottomLine);
                                    bottomLine.setVisibility(View.VISIBLE);

                                    //load profile image.......
                                    Glide.with(getContext()).load(item.getProfile_pic())
                                            .placeholder(R.drawable.profile_placeholder).error(R.drawable.profile_placeholder)
                                            .into(iv_profile_image);

                                    TextView tv_total_rating = reviewView.findViewById(R.id.tvTotalRating);
                                    TextView tvTitle = reviewView.findViewById(R.id.tvTitle);
                                    TextView tvName = reviewView.findViewById(R.id.tvName);
                                    TextView tvDate = reviewView.findViewById(R.id.tvDate);
                                    TextView tvReview = reviewView.findViewById(R.id.tvReview);
                                    RatingBar rating = reviewView.findViewById(R.id.ratingStar);
                                    tv_total_rating.setText(item.getRating());
                                    // A rating of "0" skips parsing and leaves the RatingBar at
                                    // its layout default. "4.5" shows four and a half stars. A
                                    // value that is not a number throws NumberFormatException,
                                    // which ends the loop and keeps only the rows already added.
                                    if (!item.getRating().equals("0")) {
                                        float rating1 = Float.parseFloat(item.getRating());
                                        rating.setRating(rating1);
                                    }
                                    tv_total_rating.setText(item.getRating());
                                    tvTitle.setText(item.getTitle());
                                    tvReview.setText(item.getReview());
                                    tvName.setText(item.getName());
                                    tvDate.setText(item.getDateAdded());
                                    llReview.addView(reviewView);

                                }
                            }else {
                                tvAllReviewCount.setVisibility(View.GONE);
                                llUserReviewList.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clearing the menu removes items added by the activity or by other fragments, so this screen
     * shows an empty options menu.
     */
    @Override
    public void onCreateOptionsMenu( Menu menu,  MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
