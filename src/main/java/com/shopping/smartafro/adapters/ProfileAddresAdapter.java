/*
 * Lists a customer's saved addresses in a RecyclerView and lets each row be edited or deleted.
 * Each row shows the type, name, phone and a joined address line from the list given to the
 * constructor. Edit opens EditProfileAddressActivity with the row's address id and finishes the
 * hosting Activity. Delete sends the customer and address ids through RetrofitApi, and on a reply
 * with status 1 removes that entry through removeAt. The adapter keeps the caller's list object
 * rather than a copy, so removals made here also shrink the caller's list, and getItemCount reads
 * that same list. A popup menu path with edit and delete items repeats what the row icons do.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.shopping.smartafro.EditProfileAddressActivity;
import com.shopping.smartafro.Global;
import com.shopping.smartafro.R;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.model.ProfileAddressResponse;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ProfileAddresAdapter extends RecyclerView.Adapter<ProfileAddresAdapter.MyViewHolder> {

    private Activity mContext;
    /**
     * The constructor replaces this initial list with the caller's list, so the caller's object is
     * read and changed here.
     */
    private ArrayList<ProfileAddressResponse.DataBean> arrProAddress = new ArrayList<>();
    private int pos;

    public ProfileAddresAdapter(Activity context, ArrayList<ProfileAddressResponse.DataBean> mArrProAdd) {
        mContext = context;
        arrProAddress = mArrProAdd;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout params be resolved against it.
        View mDrawerItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_address, parent, false);
        MyViewHolder mDrawerViewHolder = new MyViewHolder(mDrawerItemView);
        return mDrawerViewHolder;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // Rows are recycled, so every bind reads its entry again. The click listeners below
            // capture this bind's position and keep it until the row is bound again.
            final ProfileAddressResponse.DataBean list = arrProAddress.get(position);

            String first_name = list.getFirst_name();
            String last_name = list.getLast_name();
            String complex = list.getComplex();
            String street_address = list.getStreet_address();
            String suburb = list.getSuburb();
            String city = list.getCity();
            String pincode = list.getPincode();
            String phone = list.getPhone();
            list.getIs_default();

            holder.tvAddressType.setText(list.getAddress_type());
            holder.tvName.setText(first_name + " " + last_name);
            holder.tvPhoneNumber.setText(phone);
            // Parts are joined with single spaces and a dash before the code. For example, complex
            // "12 Oak Court", street "Main Rd", suburb "Rosebank", city "Durban" and pincode
            // "4001" give "12 Oak Court Main Rd Rosebank Durban - 4001". A null part prints as
            // "null".
            holder.tvAddress.setText(complex + " " + street_address + " " + suburb + " " + city + " - " + pincode);

            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        pos = position;
                        try {
                            // Only the address id travels in the intent, so the editor has to load
                            // the rest itself. finish() closes the hosting Activity, so it is not
                            // left on the back stack behind the editor.
                            Intent mIntent = new Intent(mContext, EditProfileAddressActivity.class);
                            mIntent.putExtra(AppConstant.INTENT_ADDRESSID, arrProAddress.get(position).getAddress_id());
                            mContext.startActivity(mIntent);
                            mContext.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.ivDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Any exception thrown before the request is queued, for example a
                        // position no longer in the list, is printed, and the row stays.
                        deleteAddressApi(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Anchors a popup built from R.menu.popup_menu on view. Its item taps go, with the given
     * position, to MyMenuItemClickListener.
     */
    private void showPopupMenu(View view, int position) throws Exception {
        // inflate menu
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(position));
        popup.show();
    }

    /**
     * Sends the customer and address ids of the row at position. The same address is looked up
     * again when the reply arrives and removed from wherever it now sits, if it is still listed.
     */
    private void deleteAddressApi(final int position) throws Exception {
        // The entry object is kept, not just its index, because other rows may be removed while
        // this request is in flight, which shifts indexes. indexOf finds the entry by equals on
        // DataBean.
        final ProfileAddressResponse.DataBean item = arrProAddress.get(position);

        RetrofitApi.getHttpService(mContext, null)
                .deleteAddress(arrProAddress.get(position).getCustomer_id(),
                        arrProAddress.get(position).getAddress_id())
                .enqueue(new MyCallback<JsonObject>() {
                    @Override
                    public void success(Response<JsonObject> response) {
                        try {
                            // The body is serialised again and parsed with org.json. "message" is
                            // read first, so a missing "message" or "status" key throws
                            // JSONException. That exception is printed, no alert is shown and the
                            // list is unchanged.
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            String message = jsonObject.getString("message");
                            // Only status 1 counts as success. Any other status shows the server's
                            // message as a failure alert and keeps the row.
                            if (jsonObject.getInt("status") == 1) {
                                Global.getInstance().showAlertMsg(mContext, true, message);
                                int index = arrProAddress.indexOf(item);
                                if (index >= 0) {
                                    removeAt(index);
                                }
                            } else {
                                Global.getInstance().showAlertMsg(mContext, false, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Besides the removal notice, a range change is sent from position onward. This rebinds the
     * later rows, so their click listeners capture their shifted positions. For example, with 4
     * rows, removing index 1 leaves 3, and rows from index 1 onward are bound again.
     */
    public void removeAt(int position) {
        arrProAddress.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, arrProAddress.size());
    }

    @Override
    public int getItemCount() {
        return arrProAddress.size();
    }

    /**
     * Click listener for popup menu items
     */
    private class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        /**
         * The row position fixed when the popup was built; it is not updated if rows shift
         * afterwards.
         */
        int position;

        public MyMenuItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.edit:

                    try {
                        Intent mIntent = new Intent(mContext, EditProfileAddressActivity.class);
                        mIntent.putExtra(AppConstant.INTENT_ADDRESSID, arrProAddress.get(position).getAddress_id());
                        mContext.startActivity(mIntent);
                        mContext.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.delete:
                    try {
                        deleteAddressApi(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
            }
            // Every branch, including edit and delete, returns false, so the tap is reported as
            // not handled.
            return false;
        }
    }

    /**
     * Looks up the row's text and icon views once per inflated row, so binds and clicks reuse
     * them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName, tvAddress, tvPhoneNumber, tvAddressType;
        private ImageView ivEdit, ivDelete;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivEdit = (ImageView) itemView.findViewById(R.id.ivEdit);
            ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            tvPhoneNumber = (TextView) itemView.findViewById(R.id.tvPhoneNumber);
            tvAddressType = (TextView) itemView.findViewById(R.id.tvAddressType);
        }
    }
}
