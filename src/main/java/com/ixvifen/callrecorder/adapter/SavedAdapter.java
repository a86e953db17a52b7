/*
 * Binds saved recordings to saved_row views from a list of maps keyed name, number, date, time,
 * duration, inOut, fileName and dpPath. Binding a row fills its labels, chooses the in or out icon
 * and tags the four action images with that row's number, file name, name and picture path. A
 * single click listener reads the tags back and, by the clicked image's id, opens the add-contact
 * screen for an unknown number, starts PlayerActivity, shares the file or places a call. The list
 * belongs to the caller: removeAt changes it directly, and the list on screen updates only after
 * notifyDataSetChanged.
 */
package com.ixvifen.callrecorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvifen.callrecorder.R;
import com.ixvifen.callrecorder.activity.PlayerActivity;
import com.ixvifen.callrecorder.utility.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class SavedAdapter extends BaseAdapter {


	LayoutInflater inflater = null;
	ArrayList<HashMap<String, String>> data;
	Context context=null;
	View.OnTouchListener onTouchListener=null;
	ImageView imgSavedDp,imgSavedPlay,imgSavedShare,imgSavedCall,imgSavedInOut;
	TextView lblSavedName,lblSavedNumber,lblSavedDate,lblSavedTime,lblSavedCallDuration;
	/**
	 * Overwritten on every getView, so they only ever hold the last bound row; the click path
	 * relies on view tags instead.
	 */
	private String number,fileName,name,imageIcon;
	
	
	public SavedAdapter(ArrayList<HashMap<String, String>> d,
			LayoutInflater inflater, View.OnTouchListener onTouchListener) {
		data = d;
		this.inflater = inflater;
		// Taken from the inflater and used later both for starting activities and for the
		// contact-name lookup.
		context = inflater.getContext();
		this.onTouchListener=onTouchListener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id shifts after removeAt; hasStableIds reports false.
		return position;
	}
	
	
	/**
	 * Removes directly from the shared list, so every later row moves up one position; a bad index
	 * throws IndexOutOfBoundsException.
	 */
	public void removeAt(int position) {

	     data.remove(position);

	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		// A recycled view keeps the widgets of its previous row, so all text, icons, listeners and
		// tags are reassigned below.
		if (convertView == null)
			vi = inflater.inflate(R.layout.saved_row, null);

		imgSavedDp = (ImageView) vi.findViewById(R.id.imgSavedDp);
		imgSavedPlay = (ImageView) vi.findViewById(R.id.imgSavedPlay);
		imgSavedShare = (ImageView) vi.findViewById(R.id.imgSavedShare);
		imgSavedCall = (ImageView) vi.findViewById(R.id.imgSavedCall);
		
		lblSavedName = (TextView) vi.findViewById(R.id.lblSavedName);
		lblSavedNumber = (TextView) vi.findViewById(R.id.lblSavedNumber);
		lblSavedDate = (TextView) vi.findViewById(R.id.lblSavedDate);
		lblSavedTime = (TextView) vi.findViewById(R.id.lblSavedTime);
		lblSavedCallDuration = (TextView) vi.findViewById(R.id.lblSavedCallDuration);
		imgSavedInOut = (ImageView) vi.findViewById(R.id.imgSavedInOut);

		HashMap<String, String> row = data.get(position);
		String[] values = new String[] { row.get("name"),
				row.get("number"), row.get("date"),
				row.get("time"), row.get("duration"), };

		name=values[0];
		lblSavedName.setText(values[0]);
		number=values[1];
		lblSavedNumber.setText(values[1]);
		lblSavedDate.setText(values[2]);
		lblSavedTime.setText(values[3]);
		lblSavedCallDuration.setText(values[4]);
		
		String inOut=row.get("inOut");
		int inOutId;
		fileName=row.get("fileName");
		
		// "inOut" must be present or this throws. Only "OUT", ignoring case, shows the outgoing
		// icon; "out" does too, while "in" or anything else shows the incoming icon.
		if (inOut.equalsIgnoreCase("OUT")) {
			inOutId=R.drawable.ic_out;
		} else {
			inOutId=R.drawable.ic_in;
		}
		imgSavedInOut.setImageResource(inOutId); 
		
		imageIcon=row.get("dpPath");
		// If there is no dpPath, the bundled ic_cl1 picture is used.
		if (imageIcon != null) {
			Uri contactUri = Uri.parse(imageIcon);
			imgSavedDp.setImageURI(contactUri);
		} else {
			imgSavedDp.setImageResource(R.drawable.ic_cl1);
		}

		// set click listener for buttons
		imgSavedDp.setOnClickListener(onClickListener);
		imgSavedPlay.setOnClickListener(onClickListener);
		imgSavedShare.setOnClickListener(onClickListener);
		imgSavedCall.setOnClickListener(onClickListener);

		// store the row data on each button for the click listener
		setTags(number,fileName,name,imageIcon,imgSavedDp);
		setTags(number,fileName,name,imageIcon,imgSavedPlay);
		setTags(number,fileName,name,imageIcon,imgSavedShare);
		setTags(number,fileName,name,imageIcon,imgSavedCall);

		vi.setOnTouchListener(onTouchListener);
		return vi;
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = null;
			String number, fileName, name, imageIcon;
			// These read back what setTags stored under the view's id plus 1 to 4; since tags are
			// kept per view, the same offsets on the four images don't clash.
			number = (String) view.getTag(view.getId() + 1);
			fileName = (String) view.getTag(view.getId() + 2);
			name = (String) view.getTag(view.getId() + 3);
			imageIcon = (String) view.getTag(view.getId() + 4);

			switch (view.getId()) {
			case R.id.imgSavedDp:

				// The add-contact screen, prefilled with the number, opens only when no contact
				// name is found; for a known number the intent stays null.
				String cName = Constants.getContactName(context, number);
				if (cName == null || cName == "") {

					intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
					intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
					intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
				}
				break;

			case R.id.imgSavedPlay:
				intent = new Intent(context, PlayerActivity.class);
				intent.putExtra("filename", fileName);
				intent.putExtra("number", number);
				intent.putExtra("name", name);
				intent.putExtra("dpPath", imageIcon);

				break;

			case R.id.imgSavedShare:
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("audio/*");
				// The saved file's path is parsed as the stream URI; the chooser makes the user
				// choose the receiving app.
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(fileName));
				intent = Intent.createChooser(intent, "Share Recording");

				break;

			case R.id.imgSavedCall:
				// ACTION_CALL starts the call immediately rather than showing the dialer, and
				// requires the CALL_PHONE permission.
				intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + number));

				break;

			}
			// known contacts have nothing to open
			if (intent != null) {
				context.startActivity(intent);
			}

		}
	};

	/**
	 * Tag keys are the view's own id plus fixed offsets 1 to 4, in the order number, file name,
	 * name, picture path, which onClick reads back.
	 */
	private void setTags(String number, String fileName,String name,String imageIcon,ImageView view) {

		view.setTag(view.getId()+1, number);
		view.setTag(view.getId()+2, fileName);
		view.setTag(view.getId()+3, name);
		view.setTag(view.getId()+4, imageIcon);
	}
	
	@Override
	public boolean hasStableIds() {
		return false;
	}
}
