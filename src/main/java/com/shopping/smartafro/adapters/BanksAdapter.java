/*
 * Lists a customer's saved bank accounts, with edit and delete actions on each row.
 * onBindViewHolder fills seven text fields from a Banks.Data item and attaches click handlers that
 * capture the row position. Edit opens EditBankActivity for that account and closes the host
 * screen. Delete sends a request through deleteAddressApi and, when the reply status is 1, removes
 * the row through removeAt. The list passed to the constructor is the one the adapter reads and
 * removes from.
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
import com.shopping.smartafro.EditBankActivity;
import com.shopping.smartafro.Global;
import com.shopping.smartafro.R;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.model.Banks;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.shopping.smartafro.webservices.MyCall;
import retrofit2.Response;

public class BanksAdapter extends RecyclerView.Adapter<BanksAdapter.MyViewHolder>
{


    /**
     * Holds bank accounts despite its name. It is the caller's list itself, so removals made here
     * also change the caller's list.
     */
    private ArrayList<Banks.Data> arrProAddress = new ArrayList<>();
    private Activity mContext;
    private int pos;


    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        private TextView tvBankName, tvAccName, tvAccNo, tvAccType, tvBranchName, tvBranchCode, tvSwiftCode;
        private ImageView ivEdit, ivDelete;

        public MyViewHolder(View view)
        {
            super(view);

            ivEdit = view.findViewById(R.id.ivEdit);
            ivDelete = view.findViewById(R.id.ivDelete);
            tvBankName = view.findViewById(R.id.tvBankName);
            tvAccName = view.findViewById(R.id.tvAccName);
            tvAccNo = view.findViewById(R.id.tvAccNo);
            tvAccType = view.findViewById(R.id.tvAccType);
            tvBranchName = view.findViewById(R.id.tvBranchName);
            tvBranchCode = view.findViewById(R.id.tvBranchCode);
            tvSwiftCode = view.findViewById(R.id.tvSwiftCode);


        }
    }


    public BanksAdapter(Activity mContext, ArrayList<Banks.Data> arrProAddress)
    {
        this.mContext = mContext;
        this.arrProAddress = arrProAddress;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banks, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position)
    {
        try
        {

            Banks.Data objAddressList = arrProAddress.get(position);


            holder.tvBankName.setText(objAddressList.getBankName());
            holder.tvAccName.setText(objAddressList.getAccountHolderName());
            holder.tvAccNo.setText(objAddressList.getAccountNo());
            holder.tvAccType.setText(objAddressList.getAccountType());
            holder.tvBranchName.setText(objAddressList.getBranchName());
            holder.tvBranchCode.setText(objAddressList.getBranchCode());
            holder.tvSwiftCode.setText(objAddressList.getSwiftCode());
            holder.ivEdit.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    try
                    {
                        pos = position;
                        try
                        {

                            Intent intent = new Intent(mContext, EditBankActivity.class);
                            // Passes the account's bank detail id under the INTENT_ADDRESSID key.
                            intent.putExtra(AppConstant.INTENT_ADDRESSID, arrProAddress.get(position).getCustomerBankDetailId());
                            mContext.startActivity(intent);
                            // Closes the host activity right after starting the editor, so back
                            // from the editor does not return to this list.
                            mContext.finish();

                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });
            holder.ivDelete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    try
                    {
                        // Uses the position captured at the last bind; removeAt rebinds the later
                        // rows, so their captured positions stay current after a removal.
                        deleteAddressApi(position);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    private void showPopupMenu(View view, int i) throws Exception
    {
        // inflate menu
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(i));
        popup.show();
    }


    private class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener
    {
        int pos1;

        public MyMenuItemClickListener(int pos)
        {
            pos1 = pos;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem)
        {
            if (menuItem.getItemId() == R.id.delete)
            {
                try
                {
                    deleteAddressApi(pos1);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            return false;

        }
    }


    private void deleteAddressApi(final int pos1) throws Exception
    {


        // Keeps the item itself, not only its index, because rows can shift or be removed while
        // the request is in flight; the response finds the item again with indexOf.
        final Banks.Data item = arrProAddress.get(pos1);
        // Sends the account's customer id and bank detail id; enqueue runs the call
        // asynchronously.
        MyCall<JsonObject> call = RetrofitApi.getHttpService(mContext, null).deleteBank(arrProAddress.get(pos1).getCustomerId(), arrProAddress.get(pos1).getCustomerBankDetailId());
        call.enqueue(new MyCallback<JsonObject>()
        {
            @Override
            public void success(Response<JsonObject> response)
            {

                try
                {
                    JSONObject jsonObject = null;
                    // The Gson body is turned into text and parsed again with org.json to read its
                    // fields. A missing "message" or "status" key throws JSONException, which is
                    // caught and only printed.
                    jsonObject = new JSONObject(response.body().toString());


                    String msg = jsonObject.getString("message");
                    int status = jsonObject.getInt("status");
                    // Status 1 means success: a success alert is shown and the row is removed. Any
                    // other status shows the server message as a failure alert and keeps the row.
                    if (status == 1)
                    {
                        Global.getInstance().showAlertMsg(mContext, true, msg);
                        int index = arrProAddress.indexOf(item);
                        // A negative index means the item is already gone, so nothing is removed
                        // twice. If the list is [A, B, C], B's delete is pending and A is removed
                        // meanwhile, indexOf now finds B at 0.
                        if (index >= 0)
                        {
                            removeAt(index);
                        }

                    } else
                    {
                        Global.getInstance().showAlertMsg(mContext, false, msg);
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Removes the row and lets RecyclerView animate it out, then rebinds the rows from that
     * position on so their click handlers capture the new positions. Removing index 1 from four
     * rows moves the old rows 2 and 3 to 1 and 2, and both are rebound.
     */
    public void removeAt(int position)
    {
        arrProAddress.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, arrProAddress.size());


    }

    @Override
    public int getItemCount()
    {
        return arrProAddress.size();
    }


}
