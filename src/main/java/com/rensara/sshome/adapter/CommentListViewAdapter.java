/*
 * Shows a list of CommentItem entries as item_comment rows with the comment text, a relative time,
 * the nickname and a round avatar. getView reuses the view the list passes back when it can. Only
 * a null view is inflated and given a holder built by createHolder; otherwise the holder is read
 * back from the view's tag. bindView then rewrites every field of the holder, which a recycled row
 * needs because it still shows the previous comment. Avatars are loaded through Picasso from
 * HomeClient.getImageUrl() followed by the path that Utils.addLitSuffix returns for the avatar and
 * two sizes of Utils.dp2px(context, 45).
 */
package com.rensara.sshome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensara.sshome.R;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.CommentItem;
import com.rensara.sshome.ui.CircleTransformation;
import com.rensara.sshome.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CommentListViewAdapter extends BaseAdapter {
	private List<CommentItem> comments;
	private Context context;
	private LayoutInflater inflater;

	public CommentListViewAdapter(Context context, List<CommentItem> comments) {
		this.context = context;
		this.comments = comments;
		if (inflater == null) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	/**
	 * Looks up the four child views once per inflated row, so recycled rows skip findViewById.
	 */
	private CommentListViewAdapter.CommentListViewHolder createHolder(View view) {
		CommentListViewAdapter.CommentListViewHolder holder = new CommentListViewAdapter.CommentListViewHolder();
		holder.avatar = (ImageView) view.findViewById(R.id.imgAvatar);
		holder.nickname = (TextView) view.findViewById(R.id.tvNickname);
		holder.time = (TextView) view.findViewById(R.id.tvCommentTime);
		holder.content = (TextView) view.findViewById(R.id.tvContent);
		return holder;
	}

	private void bindView(CommentListViewAdapter.CommentListViewHolder holder, int position) {
		if (comments != null && comments.size() > 0) {
			final CommentItem commentItem = comments.get(position);
			holder.content.setText(commentItem.getCContent());
			holder.time.setText(Utils.getTimeSpan(commentItem.getDCreated()));
			holder.nickname.setText(commentItem.getcNickname());
			// An empty avatar path loads the default drawable without the circle transform. Both
			// branches call into on the same ImageView, so Picasso drops any request still pending
			// from the row's earlier comment, and that old image cannot land on this row.
			if (!TextUtils.isEmpty(commentItem.getCAvatar()))
				Picasso.with(context)
						.load(HomeClient.getImageUrl() + Utils
								.addLitSuffix(commentItem.getCAvatar(), Utils.dp2px(context, 45), Utils.dp2px(context, 45))).placeholder(R.drawable.main_avatar_default).error(R.drawable.main_avatar_default)
						.transform(new CircleTransformation()).into(holder.avatar);
			else
				Picasso.with(context).load(R.drawable.main_avatar_default).into(holder.avatar);
		}

	}

	@Override
	public int getCount() {
		return comments != null ? comments.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		// List.get throws for a position outside the list; a null list returns null instead.
		return (comments != null ? (comments.get(pos)) : null);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		CommentListViewAdapter.CommentListViewHolder holder;
		// The tag set here is the only place the holder is kept, so any view handed back for reuse
		// must have been inflated by this branch.
		if (view == null) {
			view = inflater.inflate(R.layout.item_comment, null);
			holder = createHolder(view);
			view.setTag(holder);
		} else {
			holder = (CommentListViewAdapter.CommentListViewHolder) view.getTag();
		}
		bindView(holder, pos);
		return view;
	}

	public static class CommentListViewHolder {
		public TextView content;
		public TextView nickname;
		public ImageView avatar;
		public TextView time;
	}
}
