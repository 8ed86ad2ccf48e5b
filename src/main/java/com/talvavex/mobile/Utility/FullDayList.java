/*
 * Shows one channel's full-day program schedule. onCreate reads the channel logo, name and id from
 * the intent extras and posts the channel id to API.getFullDayList() through the DayTask
 * AsyncTask. DayTask turns each Program object in the response into a ChannelDetModel, stores it
 * in detList and shows the list through a ProgramAdapter. Selecting or tapping a row copies that
 * entry into the detail views and formats its server timestamps for display.
 */
package com.talvavex.mobile.Utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvavex.mobile.Adapters.ProgramAdapter;
import com.talvavex.mobile.Models.ChannelDetModel;
import com.talvavex.mobile.Network.ServiceRequest;
import com.talvavex.mobile.R;
import com.talvavex.mobile.URL.API;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class FullDayList extends Activity implements AdapterView.OnItemSelectedListener {

  ProgramAdapter adapter;
  ListView lv;
  String ch_Logo, ch_Name;
  int ch_Id;
  ArrayList<ChannelDetModel> detList;
  TextView tvDate, tvcName, tvSD, tvED, tvDesc;
  ImageView imgChannel;

  public ImageLoader imageLoader;
  public DisplayImageOptions options;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.epg_details);

    // Must run before any row can be selected, because it creates the imageLoader and options used
    // in onItemSelected.
    setImageoptions();

    // The intent must carry extras, since getExtras returns null otherwise; a missing ch_Id reads
    // as 0 and is sent as channel_id 0.
    Bundle extrabundle = getIntent().getExtras();
    ch_Logo = extrabundle.getString("ch_Logo");
    ch_Name = extrabundle.getString("ch_Name");
    ch_Id = extrabundle.getInt("ch_Id");

    // The same list object is later handed to ProgramAdapter, so row positions in onItemSelected
    // index directly into it.
    detList = new ArrayList<>();
    findviewbyid();

    try {
      JSONObject jObject = new JSONObject();
      jObject.put("channel_id", ch_Id);

      StringEntity mStringEntity = new StringEntity(jObject.toString());
      // The URL is passed through the constructor, so execute() needs no arguments; the list stays
      // empty until the response arrives.
      new DayTask(mStringEntity, API.getFullDayList()).execute();
    } catch (Exception e) {
    }
  }

  private void findviewbyid() {

    lv = (ListView) findViewById(R.id.lve);
    lv.setOnItemSelectedListener(this);
    // Clicks reuse the selection handler through a method reference, which fits because
    // onItemClick takes the same four parameters.
    lv.setOnItemClickListener(this::onItemSelected);

    tvDate = (TextView) findViewById(R.id.tvDate);
    imgChannel = (ImageView) findViewById(R.id.imgChannel);
    tvcName = (TextView) findViewById(R.id.tvCName);
    tvSD = (TextView) findViewById(R.id.tvSd);
    tvED = (TextView) findViewById(R.id.tved);
    tvDesc = (TextView) findViewById(R.id.tvdesc);
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position,
      long id) {
    // The date heading comes from the start timestamp, which was also stored as the entry's date.
    tvDate.setText(getReadableDate(detList.get(position).getDate()));

    imageLoader.displayImage(detList.get(position).getCh_Logo(), imgChannel, options);
    tvcName.setText(detList.get(position).getCh_name());
    tvSD.setText(getDate(detList.get(position).getStart()));
    tvED.setText(getDate(detList.get(position).getEnd()));
    tvDesc.setText(detList.get(position).getDescription());
  }

  class DayTask extends AsyncTask<String, Void, JSONObject> {

    ProgressDialog progressDialog;
    StringEntity stringEntity;
    String url;

    public DayTask(StringEntity stringEntity, String url) {
      super();
      this.stringEntity = stringEntity;
      this.url = url;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(String... params) {
      JSONObject jObject = null;
      try {
        // Any failure is swallowed and yields null; onPostExecute then does nothing, and the
        // screen stays empty with no message.
        jObject = new ServiceRequest().makeLoginRequest(stringEntity, url);
      } catch (Exception e) {
      }
      return jObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObj) {
      super.onPostExecute(jsonObj);

      if (jsonObj != null) {

        try {

          // Expects data to be an array of objects, each wrapping a Program with title,
          // description, start and end. A missing key ends the loop, and because setAdapter comes
          // after it, the rows parsed so far are never shown.
          JSONArray jsonArray = jsonObj.getJSONArray("data");

          for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jObj = jsonArray.getJSONObject(i)
                .getJSONObject("Program");

            String title = jObj.getString("title").trim();
            String description = jObj.getString("description").trim();
            String sd = jObj.getString("start").trim();
            String ed = jObj.getString("end").trim();

            ChannelDetModel detModel = new ChannelDetModel();
            detModel.setTitle(title);
            detModel.setStart(sd);
            detModel.setEnd(ed);
            detModel.setDescription(description);
            detModel.setDate(sd);
            // Logo and name come from the intent extras and are identical for every row.
            detModel.setCh_Logo(ch_Logo);
            detModel.setCh_name(ch_Name);

            detList.add(detModel);
          }

          ProgramAdapter programAdapter = new ProgramAdapter(FullDayList.this, detList);
          lv.setAdapter(programAdapter);

        } catch (Exception e) {

        }
      }
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }

  /**
   * Parses the server form yyyy-MM-dd HH:mm:ss and keeps only hours and minutes, so a start ending
   * in 21:30:00 shows as 21:30. A parse failure is only printed, and the null date is then passed
   * to format.
   */
  String getDate(String date) {
    // Creates fresh formatters on each call, since SimpleDateFormat instances keep mutable state.
    final DateFormat displayFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    final DateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
        Locale.ENGLISH);

    Date dat = null;
    try {
      dat = serverFormat.parse(date);
    } catch (ParseException e) {
      e.printStackTrace();
    }

    return displayFormat.format(dat);
  }

  String getReadableDate(String date) {
    // Spells out weekday and month in English whatever the device locale, and keeps the extra
    // spaces of the pattern in the output.
    DateFormat displayFormat = new SimpleDateFormat("EEEE  MMMM   dd,   yyyy",
        Locale.ENGLISH);
    DateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
        Locale.ENGLISH);

    Date dat = null;
    try {
      dat = serverFormat.parse(date);
    } catch (ParseException e) {
      e.printStackTrace();
    }

    return displayFormat.format(dat);
  }

  // setting image configuration
  public void setImageoptions() {

    // Shows the loading drawable while loading, for an empty URI and on failure, waits 1000 ms
    // before each load, and caches images in memory and on disk.
    options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loading)
        .showImageForEmptyUri(R.drawable.ic_loading)
        .showImageOnFail(R.drawable.ic_loading).resetViewBeforeLoading(false)
        .delayBeforeLoading(1000).cacheInMemory(true).cacheOnDisc(true)
        .considerExifParams(false).imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer())
        .handler(new Handler()).build();
    imageLoader = ImageLoader.getInstance();
    // Initializes the shared ImageLoader singleton with default settings for this context.
    imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));
  }
}
