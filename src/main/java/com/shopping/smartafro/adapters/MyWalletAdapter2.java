/*
 * Lists wallet withdrawal requests in a RecyclerView using the item_mywallet_withdrawal layout.
 * Each row shows a status label coloured by its status code. A "view detail" link opens a dialog
 * with that request's bank details. onBindViewHolder fills the row and attaches a click listener
 * that holds the bound entry, and showDialog builds an AlertDialog from dialog_banks_details for
 * that entry. The list is the caller's own list, held by reference, and mContext is the Activity
 * used both for colours and for the dialog.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.shopping.smartafro.R;
import com.shopping.smartafro.model.MyWalletModel;

import java.util.ArrayList;

public class MyWalletAdapter2 extends RecyclerView.Adapter<MyWalletAdapter2.MyViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CATEGORY_ITEM = 1;
    private Activity mContext;
    private ArrayList<MyWalletModel.WalletWithdrawalRequest> arrCategory = new ArrayList<>();

    public MyWalletAdapter2(Activity context, ArrayList<MyWalletModel.WalletWithdrawalRequest> arrCategoryData) {
        mContext = context;
        arrCategory = arrCategoryData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_mywallet_withdrawal, parent, false);
        // Every row uses the same holder type, whatever viewType is passed in.
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        // An out-of-range position is printed and skipped, so the row is left showing its previous
        // contents.
        try {
            final MyWalletModel.WalletWithdrawalRequest historyBean = arrCategory.get(position);
            // The row id comes from the withdrawal id, and the description line shows the entry's
            // remark.
            categoryViewHolder.tv_id.setText("#WALLETTO" + historyBean.getWalletWithdrawalId());
            categoryViewHolder.tv_date.setText(historyBean.getDateTime());
            categoryViewHolder.tv_descritpion.setText(historyBean.getRemark());

            // Status "0" puts back the colours saved from the layout. Without this, a recycled row
            // that once showed "Approved" or "Pending" would keep that colour.
            if (historyBean.getStatus() != null && historyBean.getStatus().equals("0")) {
                categoryViewHolder.tv_status.setText("Disapproved");
                categoryViewHolder.tv_status.setTextColor(categoryViewHolder.defaultStatusColors);
            }
            if (historyBean.getStatus() != null && historyBean.getStatus().equals("1")) {
                categoryViewHolder.tv_status.setText("Approved");
                categoryViewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.order_success));
            }

            // The null test comes first, and || stops there on null, so equals is never called on
            // a null status. A status other than "0", "1", null or "null" leaves the label as the
            // last bind left it.
            if (historyBean.getStatus() == null || historyBean.getStatus().equals("null")) {
                categoryViewHolder.tv_status.setText("Pending");
                categoryViewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.red));
            }
            categoryViewHolder.tv_amount.setText("R" + historyBean.getAmount());
            categoryViewHolder.tv_ref_number.setText(historyBean.getReferenceNumber());

            // A new listener is set on every bind and replaces the old one. A recycled row
            // therefore opens the dialog for the entry it shows now.
            categoryViewHolder.tv_view_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(mContext, historyBean);
                }
            });

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog fills its fields from the given request and shows them. It has no buttons set
     * here, so it closes only in the ways the dialog itself allows.
     */
    public void showDialog(Activity activity, MyWalletModel.WalletWithdrawalRequest data) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        // The view is inflated with no parent because the builder attaches it through setView.
        View dialogView = inflater.inflate(R.layout.dialog_banks_details, null);
        dialog.setView(dialogView);
        TextView tvBankName = (TextView) dialogView.findViewById(R.id.tvBankName);
        TextView tvAccName = (TextView) dialogView.findViewById(R.id.tvAccName);
        TextView tvAccNo = (TextView) dialogView.findViewById(R.id.tvAccNo);
        TextView tvAccType = (TextView) dialogView.findViewById(R.id.tvAccType);
        TextView tvBranchName = (TextView) dialogView.findViewById(R.id.tvBranchName);
        TextView tvBranchCode = (TextView) dialogView.findViewById(R.id.tvBranchCode);
        TextView tvSwiftCode = (TextView) dialogView.findViewById(R.id.tvSwiftCode);
        TextView tvAdminRemark = (TextView) dialogView.findViewById(R.id.tvAdminRemark);
        TextView tvAdminDate = (TextView) dialogView.findViewById(R.id.tvAdminDate);

        tvBankName.setText(data.getBankName());
        tvAccName.setText(data.getAccountHolderName());
        tvAccNo.setText(data.getAccountNo());
        tvAccType.setText(data.getAccountType());
        tvBranchName.setText(data.getBranchName());
        tvBranchCode.setText(data.getBranchCode());
        tvSwiftCode.setText(data.getSwiftCode());
        // The admin remark and update date are turned into text with toString when present. When
        // they are null, an empty string is shown instead.
        tvAdminRemark.setText(data.getAdminRemark() != null ? data.getAdminRemark().toString() : "");
        tvAdminDate.setText(data.getDateTimeAdminUpdates() != null ? data.getDateTimeAdminUpdates().toString() : "");

        AlertDialog alertDialog = dialog.create();
        // The title feature is removed after create() and before show(). The window background is
        // made transparent so that only the inflated layout's own background is drawn.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared list, so changes the caller makes appear once the
        // adapter is notified.
        return arrCategory.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class CategoryViewHolder extends MyViewHolder {
        TextView tv_id = (TextView) itemView.findViewById(R.id.tv_id);
        TextView tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        TextView tv_descritpion = (TextView) itemView.findViewById(R.id.tv_descritpion);
        TextView tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
        TextView tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        /**
         * The colours are read when the holder is built, before any bind recolours tv_status, so
         * they are the layout's defaults.
         */
        ColorStateList defaultStatusColors = tv_status.getTextColors();
        TextView tv_ref_number = (TextView) itemView.findViewById(R.id.tv_ref_number);
        TextView tv_view_detail = (TextView) itemView.findViewById(R.id.tv_view_detail);
        TextView tv_remark;

        public CategoryViewHolder(View v) {
            super(v);
        }
    }
}
