/*
 * Shows a picture matching a given wind speed together with the coordinates passed in, and lets
 * the user share that picture to Facebook. onCreate reads latitude, longitude and wind speed from
 * the intent extras, builds the share caption, and lets Glide display one of thirteen drawables
 * chosen by speed band. The share button repeats the same band choice and has Picasso load that
 * drawable into the Target callback. The callback wraps the bitmap, the caption and a fixed
 * hashtag into photo content for the ShareDialog. The caption and wind speed set in onCreate are
 * state the callback reads later.
 */
package com.project.thwavefor;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.project.thwavefor.databinding.ActivityBuaefortBinding;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BuaefortActivity extends AppCompatActivity {

  CallbackManager callbackManager;
  /**
   * Created in onCreate and bound to this activity; it later shows the photo content built in
   * target.
   */
  ShareDialog shareDialog;
  ActivityBuaefortBinding binding;
  private  String lat;
  private  String lng;
  /**
   * Caption for the shared photo, built in onCreate from the coordinates; it stays null when the
   * activity starts without extras.
   */
  private  String hashTag;
  /**
   * Stays at the float default of 0 when no extras arrive, which selects the first image band.
   */
  private float windSpeed;

  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding   = DataBindingUtil.setContentView(this, R.layout.activity_buaefort);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getText(R.string.buaefort));

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        Bundle extras = getIntent().getExtras();
        if (extras !=null){

            lat = extras.getString("lat");
            lng = extras.getString("long");
            windSpeed = extras.getFloat("windSpeed");

            binding.latBuaefortView.setText("ละติจูด : "+lat);
            binding.lngBuaefortView.setText("ลองจิจูด : "+lng);

            // The labeled latitude runs straight into the labeled longitude with no space or
            // separator between them.
            hashTag  = "ละติจูด:"+lat+"ลองจิจูด:"+lng;

        }else {
            Toast.makeText(this, "ไม่มีข้อมูล", Toast.LENGTH_SHORT).show();
        }

        // Bands are half-open with an inclusive lower bound: below 1, then [1,4), [4,7), [7,10),
        // [10,17), [17,22), [22,28), [28,34), [34,41), [41,48), [48,56), [56,64), and 64 or more,
        // mapped to slide01 through slide13 in order. For example, 12.5 fails every test up to
        // <10, lands in [10,17) and loads slide05. A NaN speed fails every comparison, so no image
        // is loaded.
        if (windSpeed < 1) {

            Glide.with(this)
                    .load(R.drawable.slide01)
                    .into(binding.beaufortImage);

        } else if (windSpeed >=1 && windSpeed <4) {

            Glide.with(this)
                    .load(R.drawable.slide02)
                    .into(binding.beaufortImage);

        } else if (windSpeed >=4 && windSpeed <7) {

            Glide.with(this)
                    .load(R.drawable.slide03)
                    .into(binding.beaufortImage);

        } else if (windSpeed >=7 && windSpeed <10) {

            Glide.with(this)
                    .load(R.drawable.slide04)
                    .into(binding.beaufortImage);

        } else if (windSpeed >=10 && windSpeed <17) {

            Glide.with(this)
                    .load(R.drawable.slide05)
                    .into(binding.beaufortImage);

        } else if (windSpeed >=17 && windSpeed <22) {

            Glide.with(this)
                    .load(R.drawable.slide06)
                    .into(binding.beaufortImage);

        } else if (windSpeed >=22 && windSpeed <28) {

            Glide.with(this)
                    .load(R.drawable.slide07)
                    .into(binding.beaufortImage);

        } else if (windSpeed >=28 && windSpeed <34) {

            Glide.with(this)
                    .load(R.drawable.slide08)
                    .into(binding.beaufortImage);

        } else if (windSpeed >=34 && windSpeed <41) {

            Glide.with(this)
                    .load(R.drawable.slide09)
                    .into(binding.beaufortImage);

        } else if (windSpeed >=41 && windSpeed <48) {

            Glide.with(this)
                    .load(R.drawable.slide10)
                    .into(binding.beaufortImage);

        } else if (windSpeed >=48 && windSpeed <56) {

            Glide.with(this)
                    .load(R.drawable.slide11)
                    .into(binding.beaufortImage);

        } else if (windSpeed >=56 && windSpeed <64) {

            Glide.with(this)
                    .load(R.drawable.slide12)
                    .into(binding.beaufortImage);

        } else if (windSpeed >=64){

            Glide.with(this)
                    .load(R.drawable.slide13)
                    .into(binding.beaufortImage);
        }

        // Picasso decodes the drawable into a Bitmap and delivers it to target, which builds the
        // share; nothing is shared until that callback runs.
        binding.shareFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Picasso.with(getBaseContext()).
                        load(R.drawable.slide01).into(target);

                // Uses the same speed bands as onCreate, so the shared image matches the displayed
                // one; any change to the thresholds has to be made in both chains.
                if(windSpeed < 1){

                    Picasso.with(getBaseContext()).
                            load(R.drawable.slide01).into(target);

                }else if (windSpeed >=1 && windSpeed <4){


                    Picasso.with(getBaseContext()).
                            load(R.drawable.slide02).into(target);

                }else if (windSpeed >=4 && windSpeed <7){


                    Picasso.with(getBaseContext()).
                            load(R.drawable.slide03).into(target);

                }else if (windSpeed >=7 && windSpeed <10){


                    Picasso.with(getBaseContext()).
                            load(R.drawable.slide04).into(target);

                }else if (windSpeed >=10 && windSpeed <17){


                    Picasso.with(getBaseContext()).
                            load(R.drawable.slide05).into(target);

                }else if (windSpeed >=17 && windSpeed <22){


                    Picasso.with(getBaseContext()).
                            load(R.drawable.slide06).into(target);

                }else if (windSpeed >=22 && windSpeed <28){


                    Picasso.with(getBaseContext()).
                            load(R.drawable.slide07).into(target);

                }else if (windSpeed >=28 && windSpeed <34){


                    Picasso.with(getBaseContext()).
                            load(R.drawable.slide08).into(target);

                }else if (windSpeed >=34 && windSpeed <41 ){


                    Picasso.with(getBaseContext()).
                            load(R.drawable.slide09).into(target);

                }else if (windSpeed >=41 && windSpeed <48){


                    Picasso.with(getBaseContext()).
                            load(R.drawable.slide10).into(target);

                }else if (windSpeed >=48 && windSpeed <56){


                    Picasso.with(getBaseContext()).
                            load(R.drawable.slide11).into(target);

                }else if (windSpeed >=56 && windSpeed <64){


                    Picasso.with(getBaseContext()).
                            load(R.drawable.slide12).into(target);

                }else if (windSpeed >=64){


                    Picasso.with(getBaseContext()).
                            load(R.drawable.slide13).into(target);

                }

            }
        });
    }

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target; a local instance
     * could be garbage collected before the bitmap arrives.
     */
    Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            SharePhoto sharePhoto = new SharePhoto.Builder()
                    .setCaption(hashTag)
                    .setBitmap(bitmap)
                    .build();
            // If the share dialog cannot show photo content, the bitmap is dropped and nothing
            // happens.
            if (ShareDialog.canShow(SharePhotoContent.class)){
                ShareHashtag shareHashtag = new ShareHashtag.Builder()
                        .setHashtag("#THWaveFor")
                        .build();
                SharePhotoContent content = new SharePhotoContent.Builder()
                        .addPhoto(sharePhoto)
                        .setShareHashtag(shareHashtag)
                        .build();
                shareDialog.show(content);
            }

        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Logs, under the tag KeyHash, the Base64 form of the SHA-1 digest (Java's "SHA" algorithm) of
     * each signing certificate of this package. A failed package lookup or digest creation is only
     * printed, not rethrown.
     */
    private void printKeyHash() {

        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.project.thwavefor", PackageManager.GET_SIGNATURES );

            for (Signature signature : info.signatures){

                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("KeyHash", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // Closes the screen directly without calling the superclass.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The up arrow enabled in onCreate finishes the activity; the superclass result is
            // still returned.
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

}
