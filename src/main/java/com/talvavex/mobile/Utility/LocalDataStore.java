/*
 * Downloads channel logo images and saves them as PNG files on external storage, one folder per
 * category id. A category request goes out first. Each category id in its reply leads to a
 * Channels request, whose visible entries become ChannelImageModel objects. storeChannelImages
 * then starts GetImages tasks, which fetch those images and save them through ImageStorage. The
 * URL, JSON key and path fields are set by loadChannels or setModule and are shared with the
 * tasks. Channels tasks read cat and dir only when their reply arrives, so those fields must keep
 * their module's values until the requests finish.
 */
package com.talvavex.mobile.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Models.CategoryImageModel;
import com.talvavex.mobile.Models.ChannelImageModel;
import com.talvavex.mobile.Network.ServiceRequest;
import com.talvavex.mobile.R;
import com.talvavex.mobile.URL.API;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalDataStore {
    /**
     * Holds the case number (1 to 4) of the last setModule call, and stays 0 until one is made.
     */
    int thisModule;
    /**
     * Per-module values listed in the order video, audio, VOD, MOD, with one array for each kind
     * of setting.
     */
    String catTypes[] = {"VideoCategory", "AudioCategory","Category","MODCategory"};
    String jsonTags[] = {"VC","AC","C","MODC"};
    String imageFolders[] = {"videocategories","audiocategories","categories","modcategories"};
    String get_urls[] = {API.getParamFetchTelevisionCategories(), API.getParamFetchRadioCategories(),API.getParamFetchVodCategories(),API.getParamFetchModCategories()};
    String cats[] = {"Camera", "CameraAudio","Video","Music"};
    String dirs[] = {"channel", "audio","mod","mod"};

    /**
     * These are the current module's settings. catType and jsonTag are the JSON keys for
     * categories, and cat is the key for the channel array and each entry. dir and imageFolder are
     * path segments in image URLs, and get_url is the channel-list endpoint.
     */
    String catType;
    String imageFolder;
    String jsonTag;
    String cat;
    String dir;
    String get_url;
    Context context;

    /**
     * category is created by getImages and grows with every CategoryTask reply, without being
     * cleared. channels is replaced by each Channels reply.
     */
    ArrayList<CategoryImageModel> category;
    ArrayList<ChannelImageModel> channels;

    /**
     * Must run before setModule, because it creates the category list that CategoryTask appends
     * to. It also stores the context used by the server-problem toast.
     */
    public void getImages(Context context){
        category = new ArrayList<>();
        this.context = context;

        loadChannels();
    }

    /**
     * Uses the same settings as setModule case 1, but only starts the category request and leaves
     * thisModule unchanged.
     */
    void loadChannels(){
        get_url = API.getParamFetchTelevisionCategories();
        cat = "Camera";
        dir = "channel";

        catType = "VideoCategory";
        jsonTag = "VC";
        imageFolder= "videocategories";
        loadCategoryImages(catType,jsonTag,imageFolder);
    }

    /**
     * Numbers 1 to 4 select video, audio, MOD and VOD, and any other number changes nothing. Each
     * case rewrites the shared fields before its request starts, so a call made while earlier
     * Channels tasks are pending changes the cat and dir they parse with.
     */
    void setModule(int number){
        switch(number){
            case 1: //VideoModule
                    get_url = API.getParamFetchTelevisionCategories();
                    cat = "Camera";
                    dir = "channel";

                    catType = "VideoCategory";
                    jsonTag = "VC";
                    imageFolder= "videocategories";
                    loadCategoryImages(catType,jsonTag,imageFolder);
                    // The video case also requests one fixed category id directly, alongside the
                    // category list request.
                    loadChannelImages("9");
                    thisModule = 1;
                    break;
            case 2: //Audio Module
                    get_url = API.getParamFetchRadioCategories();
                    cat = "CameraAudio";
                    dir = "audio";

                    catType = "AudioCategory";
                    jsonTag = "AC";
                    imageFolder= "audiocategories";
                    loadCategoryImages(catType,jsonTag,imageFolder);
                    thisModule = 2;
                    break;
            case 3: //MOD Module
                    get_url = API.getParamFetchModCategories();
                    cat = "Music";
                    dir = "mod";

                    catType = "MODCategory";
                    jsonTag = "MODC";
                    imageFolder= "modcategories";
                    loadCategoryImages(catType,jsonTag,imageFolder);
                    thisModule = 3;
                    break;
            case 4: //VOD Module
                    get_url = API.getParamFetchVodCategories();
                    cat = "Video";
                    dir = "vod";

                    catType = "Category";
                    jsonTag = "C";
                    imageFolder= "categories";
                    loadCategoryImages(catType,jsonTag,imageFolder);
                    thisModule = 4;
                    break;
        }
    }

    /**
     * Posts a category-list request with is_tv and is_category set to true plus the session device
     * id. Any failure while building the body or starting the task is swallowed, and null is
     * returned instead of the task.
     */
    AsyncTask loadCategoryImages(String cat_type,String json_tag,String image_folder){
        JSONObject jsonObject = new JSONObject();
        StringEntity se;
        AsyncTask task = null;
        try {
            jsonObject.put("is_tv", true);
            jsonObject.put("device_id", BaseActivity.session.getDeviceid());
            jsonObject.put("is_category", true);
            se = new StringEntity(jsonObject.toString());
            // execute() queues on AsyncTask's serial executor, so category tasks run one after
            // another.
            task = new CategoryTask(se,cat_type,json_tag,image_folder).execute();
        } catch (Exception e) {
        }
        return task;
    }

    /**
     * Requests the channels of one category id from get_url as it stands now. The URL is captured
     * in the task, while cat and dir are read later, when the reply arrives.
     */
    public void loadChannelImages(String id) {
        StringEntity se;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_tv", false);
            jsonObject.put("user_id", BaseActivity.session.getUserID());
            jsonObject.put("category_id", id);
            se = new StringEntity(jsonObject.toString());
            Channels channels = new Channels(se,get_url);
            // The thread-pool executor lets the per-category requests run in parallel rather than
            // waiting behind the serial queue.
            channels.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e("Channel List", e.toString());
        }
    }


    void storeImages(ArrayList<CategoryImageModel> categories) {

    }

    void storeChannelImages(ArrayList<ChannelImageModel> ch) {
        // One GetImages task starts per model, and each task receives the whole list. Its loop
        // fetches every URL in that list, so n visible channels give n passes over all n images.
        for(ChannelImageModel model: ch) {
            GetImages getImages = new GetImages(ch,model.getUrlPath(), model.getChannelName(), model.getCategoryId());
            getImages.execute();
        }
    }

    private class GetImages extends AsyncTask<Object, Object, Object> {  //Download Image from URL
        private String requestUrl, imageName, folderName;
        private FileOutputStream fos;
        /**
         * bitmap is index-aligned with channels: entry i is the decoded image for channel i.
         */
        private ArrayList<Bitmap> bitmap;
        private ImageStorage imageStorage;
        private ArrayList<ChannelImageModel> channels;
        private ArrayList<CategoryImageModel> categories;

        private GetImages(ArrayList<ChannelImageModel> channels,String url, String image_name, String folderName) {
            this.requestUrl = url;
            this.imageName = image_name;
            this.folderName = folderName;
            imageStorage = new ImageStorage();
            bitmap = new ArrayList<>();
            this.channels = new ArrayList<>();
            // The list itself is copied, while the models in it are shared with the caller.
            this.channels = new ArrayList<>(channels);
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            try {
                URL url;
                HttpURLConnection connection;
                for(int i=0; i < channels.size();i++) {
                    url = new URL(channels.get(i).getUrlPath());
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 halves width and height, so a 200x100 logo decodes as
                    // 100x50, a quarter of the pixels.
                    options.inSampleSize = 2;
                    // Adding at index i appends, since exactly one entry is added per pass.
                    // decodeStream gives null for data it cannot decode, and that null still fills
                    // the slot.
                    bitmap.add(i,BitmapFactory.decodeStream(input, null, options));        //Convert to bitmap
                    input.close();
                    connection.disconnect();
                }
            } catch (Exception e) {
            }
            // The result is a fixed value; onPostExecute works from the bitmap list instead.
            return 1;
        }


        /**
         * Runs on the main thread, so the existence checks and PNG writes below happen there.
         */
        @Override
        protected void onPostExecute(Object result) {  //Save Image to External
            for(int i=0; i < channels.size();i++) {
                // Downloads stop at the first failure, so later channels have no bitmap
                if (i >= bitmap.size())
                    break;
                // The trimmed channel name is the file name and the category id is the folder. A
                // file that already decodes is left as it is, so a new logo under the same name
                // does not replace it.
                if (!(imageStorage.checkifImageExists(channels.get(i).getChannelName().trim(), channels.get(i).getCategoryId()))) {
                    imageStorage.saveImagetoCard(bitmap.get(i), channels.get(i).getChannelName().trim(), channels.get(i).getCategoryId());
                }
            }
        }
    }

    /**
     * Reads and writes PNG files under LowImgs3/Channels on external storage.
     */
    public class ImageStorage {

        //----Create Folder and Save Image to external--------
        public void saveImagetoCard(Bitmap myBitmap, String imageName, String folder) {
            File baseDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/LowImgs3/Channels");
            File myDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/LowImgs3/Channels/" + folder);
            File file = new File(myDir, imageName + ".png");
            // The canonical path check skips names or folders containing ".." or separators that
            // would leave the base directory, and an image that did not decode is skipped too.
            // Nothing is written or created in that case.
            if (myBitmap == null || !isInsideDir(baseDir, file))
                return;
            // mkdirs also creates any missing parents, including LowImgs3 and Channels.
            myDir.mkdirs();
            try {
                FileOutputStream fos = new FileOutputStream(file);
                ByteArrayOutputStream bais = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value is ignored. The image is compressed into
                // memory before being written to the file.
                myBitmap.compress(Bitmap.CompressFormat.PNG, 100, bais); //Compression
                byte[] data = bais.toByteArray();
                fos.write(data);
                bais.flush();
                bais.close();
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Writes straight into the Channels folder, with no category subfolder, and only when no
         * file of that name exists. It returns "success" after a write and "failed" otherwise,
         * including when the file already exists.
         */
        public String saveToSdCard(Bitmap bitmap, String filename) {
            String stored = "failed";
            File sd = Environment.getExternalStorageDirectory();
            File dest = new File(sd.getAbsoluteFile(), "/LowImgs3/Channels/");
            // mkdir creates only the last directory, so if LowImgs3 is missing, opening the stream
            // throws and "failed" is returned.
            dest.mkdir();
            File file = new File(dest.getAbsoluteFile(), filename + ".png");
            if (!isInsideDir(dest, file))
                return stored;
            if (!file.isFile()) {
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
                    out.flush();
                    out.close();
                    stored = "success";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return stored;
        }

        /**
         * Compares canonical paths, which resolve "..", "." and symbolic links. The separator
         * added to the base stops a sibling such as Channels2 from matching, and the base itself
         * does not count as inside. Example: with base root/LowImgs3/Channels, the file
         * Channels/5/../../x.png resolves to root/LowImgs3/x.png. That lacks the prefix, so the
         * result is false.
         */
        private boolean isInsideDir(File baseDir, File file) {
            try {
                String basePath = baseDir.getCanonicalPath() + File.separator;
                return file.getCanonicalPath().startsWith(basePath);
            } catch (IOException e) {
                // A path that cannot be resolved is treated as outside, so callers skip the write.
                return false;
            }
        }

        //----------------Get Path of File from External------------------
        public File getImage(String folderName, String imagename) {

            // Returns null only when the storage root is missing. Otherwise it returns a File for
            // root/LowImgs3/Channels/folderName/imagename, whether or not that file exists.
            File mediaImage = null;
            try {
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root);
                if (!myDir.exists())
                    return null;

                mediaImage = new File(myDir.getAbsolutePath() + "/LowImgs3/Channels/" + folderName + java.io.File.separator + imagename);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mediaImage;
        }

        //------------------Check if File Exists or Not-------------------
        public boolean checkifImageExists(String imagename, String folderName) {
            Bitmap b = null;
            ImageStorage imageStorage = new ImageStorage();
            // A file counts as existing only if it decodes as a bitmap. A missing file and an
            // unreadable one both give false, so saveImagetoCard overwrites an unreadable file.
            File file = imageStorage.getImage(folderName, imagename + ".png");
            String path = file.getAbsolutePath();

            if (path != null)
                b = BitmapFactory.decodeFile(path);

            return b != null && !b.equals("");
        }

    }

    /**
     * Fetches one category's channel list in the background. Back on the main thread, it turns the
     * visible entries into image models for storeChannelImages.
     */
    class Channels extends AsyncTask<String, Void, JSONObject> {
        StringEntity stringEntity;
        String url;
        public Channels(StringEntity se,String url) {
            stringEntity = se;
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject res = null;
            ServiceRequest serviceRequest = new ServiceRequest();
            try {
                // Network or JSON errors leave the result null, and onPostExecute reports that
                // with a toast.
                res = serviceRequest.makeLoginRequest(stringEntity, url);

            } catch (JSONException | IOException e) {

            }
            return res;
        }
        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // Throws if the reply has no data key, which ends the parse through the catch
                    // below.
                    result.getString("data");
                    String success = result.getJSONObject("data").getString("success");
                    // success is read as a string and compared ignoring case, so "true" and "TRUE"
                    // both pass.
                    if (success.equalsIgnoreCase("true")) {
                        channels = new ArrayList<>();
                        // The array, and each entry's inner object, are looked up under whatever
                        // cat value is current when the reply arrives.
                        JSONArray array = result.getJSONObject("data").getJSONArray(cat);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject channelEntry = array.getJSONObject(i);
                            ChannelImageModel channelImage = new ChannelImageModel();
                            JSONObject channelJson = channelEntry.getJSONObject(cat);

                            // These values are read and discarded, but they must still be present,
                            // with position numeric. Otherwise the exception aborts the whole
                            // reply and nothing is stored.
                            channelJson.getString("kameraUrl").trim();
                            String image = channelJson.getString("kameraImage");
                            image = image.trim();
                            // Only spaces are percent-encoded, so "tv logo.png" becomes
                            // "tv%20logo.png" while other characters pass through unchanged.
                            image = image.replaceAll(" ", "%20");
                            String channelname = channelJson.getString("streamName");
                            channelJson.getInt("position");
                            int id = channelJson.getInt("id");
                            channelJson.getString("kameraUrl_secondary").trim();
                            boolean visible = channelJson.getBoolean("visible");

                            String categoryID = channelJson.getString("category_id");
                            channelImage.setCategoryId(categoryID);
                            // For example, the base URL + "files/channel/12/logo.png".
                            channelImage.setUrlPath((API.BASE_URL.isEmpty() ? API.MAIN_URL : API.BASE_URL) + "files/" +dir + "/" + id + "/" + image);
                            channelImage.setChannelName(channelname);

                            // Invisible channels are dropped, so their images are never
                            // downloaded.
                            if(visible)
                                channels.add(channelImage);
                        }
                        storeChannelImages(channels);
                    }

                } catch (Exception e) {
                }

            } else {
                // Uses the context stored by getImages.
                Toast.makeText(context, R.string.server_problem, Toast.LENGTH_LONG).show();
            }

        }
    }


    /**
     * Unlike Channels, it captures catType, jsonTag and imageFolder when created, so later
     * setModule calls do not change how it parses.
     */
    class CategoryTask extends AsyncTask<String, Void, JSONObject> {

        StringEntity stringEntity;
        String catType,jsonTag,imageFolder;
        public CategoryTask(StringEntity se,String catType,String jsonTag,String imageFolder) {
            stringEntity = se;
            this.catType = catType;
            this.jsonTag = jsonTag;
            this.imageFolder = imageFolder;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject res = null;
            // The category request goes to the login URL built with an empty argument, not to
            // get_url.
            String url = API.getLoginUrl("");
            ServiceRequest serviceRequest = new ServiceRequest();
            try {
                res = serviceRequest.makeLoginRequest(stringEntity, url);
            } catch (JSONException | IOException e) {
            }
            return res;
        }
        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    result.getString("data");

                    boolean status = result.getJSONObject("data").getBoolean("success");
                    if (status) {
                        JSONArray categoryArray = result.getJSONObject("data").getJSONArray(catType);
                        // Image URLs are url_prefix followed directly by the folder, id and file,
                        // for example the prefix then videocategories/5/news.png, with no
                        // separator added after the prefix.
                        String url_prefix = BaseActivity.session.getData("url_prefix");

                        for (int i = 0; i < categoryArray.length(); i++) {
                            CategoryImageModel categoryModel   = new CategoryImageModel();
                            // Each array element wraps the category object under the module's tag,
                            // as in {"VC": {...}}.
                            JSONObject categoryJson = (JSONObject) categoryArray.getJSONObject(i).get(jsonTag);
                            String image = categoryJson.getString("image");
                            String category_id = categoryJson.getString("category_id");
                            String title = categoryJson.getString("title");
                            categoryModel.setChannelName(title);
                            categoryModel.setUrlPath(url_prefix + imageFolder+ "/" + category_id + "/" + image);
                            categoryModel.setCategoryId(category_id);
                            category.add(categoryModel);

                        }

                        // Loops over the whole shared list rather than just this reply's entries,
                        // so categories added by earlier replies are requested again.
                        for(CategoryImageModel cm: category) {
                            loadChannelImages(cm.getCategoryId());
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
    }

}
