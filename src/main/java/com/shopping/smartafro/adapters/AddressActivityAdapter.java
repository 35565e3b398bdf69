/*
 * Lists a customer's saved addresses and lets the user pick one. Each row shows the address type,
 * the name, the phone number and a one-line address. The radio icon is visible only on the row
 * whose position equals mSelectedItem. Tapping a row or its radio updates mSelectedItem, rebinds
 * all rows so only the new choice shows the icon, and posts an AddressEvent with the chosen
 * address on the default EventBus.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shopping.smartafro.R;
import com.shopping.smartafro.eventBus.AddressEvent;
import com.shopping.smartafro.model.ProfileAddressResponse;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AddressActivityAdapter extends RecyclerView.Adapter<AddressActivityAdapter.MyViewHolder>
{


    /**
     * The constructor replaces this with the caller's list, so the adapter and the caller share
     * one list object.
     */
    private ArrayList<ProfileAddressResponse.DataBean> arrProAddress = new ArrayList<>();
    private Activity mContext;
    private int pos;
    /**
     * -1 means no row is selected, so no radio shows until the first tap. The field is public, so
     * the owner can read or preset it.
     */
    public int mSelectedItem = -1;
    private String customerId,AddressId;


    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        private TextView tvName, tvAddress, tvPhoneNumber, tvAddressType;

        private ImageView ivEditDeatail;
        public ImageView mRadio;

        public MyViewHolder(View view)
        {
            super(view);
            tvName = (TextView) view.findViewById(R.id.txtName);
            tvAddress = (TextView) view.findViewById(R.id.txtAddress);
            tvPhoneNumber = (TextView) view.findViewById(R.id.txtPhoneNumber);
            tvAddressType = (TextView) view.findViewById(R.id.txtAddressType);
            mRadio = view.findViewById(R.id.radio);

            View.OnClickListener clickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    // getAdapterPosition gives the row's current index, so the choice stays
                    // correct even after rows shift.
                    mSelectedItem = getAdapterPosition();
                    // Rebinds every row, so the previously selected row hides its radio and the
                    // new one shows it.
                    notifyItemRangeChanged(0, arrProAddress.size());
                    // The second argument to AddressEvent is always 0 here.
                    EventBus.getDefault().post(new AddressEvent(arrProAddress.get(mSelectedItem),0));

                }
            };
            itemView.setOnClickListener(clickListener);
            mRadio.setOnClickListener(clickListener);


        }
    }


    public AddressActivityAdapter(Activity mContext, ArrayList<ProfileAddressResponse.DataBean> arrProAddress)
    {
        this.mContext = mContext;
        this.arrProAddress = arrProAddress;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position)
    {
        try
        {

            ProfileAddressResponse.DataBean objAddressList = arrProAddress.get(position);

            if (position == mSelectedItem)
            {
                holder.mRadio.setVisibility(View.VISIBLE);
            } else
            {
                holder.mRadio.setVisibility(View.GONE);
            }
           // These fields are overwritten on every bind, so they hold the ids of whichever row was
           // bound last, not those of the selected row.
           customerId = objAddressList.getCustomer_id();
         AddressId = objAddressList.getAddress_id();
            String firstName = objAddressList.getFirst_name();
            String lastName = objAddressList.getLast_name();
            String complex = objAddressList.getComplex();
            String streetAddress = objAddressList.getStreet_address();
            String suburb = objAddressList.getSuburb();
            String city = objAddressList.getCity();
            String pincode = objAddressList.getPincode();
            String phone = objAddressList.getPhone();
            String default_address = objAddressList.getIs_default();


            holder.tvAddressType.setText(objAddressList.getAddress_type());
            holder.tvName.setText(firstName + " " + lastName);
            holder.tvPhoneNumber.setText(phone);
            // Joins the parts with spaces and puts a dash before the pincode: complex "A", street
            // "B", suburb "C", city "D" and pincode "1234" give "A B C D - 1234". A null part
            // appears as the text "null".
            holder.tvAddress.setText(complex + " " + streetAddress + " " + suburb + " " + city + " - " + pincode);


        } catch (Exception e)
        {
            // An exception leaves the row partly bound, with only the views set before the
            // failure.
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount()
    {
        return arrProAddress.size();
    }


}
