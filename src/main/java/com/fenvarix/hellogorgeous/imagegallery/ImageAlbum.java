package com.fenvarix.hellogorgeous.imagegallery;

import android.app.Activity;

public class ImageAlbum extends Activity {
}
