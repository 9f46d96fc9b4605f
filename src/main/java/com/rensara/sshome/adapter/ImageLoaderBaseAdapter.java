package com.rensara.sshome.adapter;

import android.widget.BaseAdapter;

/**
 * Base of the list adapters whose rows show images; the rows load them with Picasso.
 */
public abstract class ImageLoaderBaseAdapter extends BaseAdapter {
}
