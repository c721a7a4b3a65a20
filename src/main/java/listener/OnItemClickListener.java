package listener;

/** The app's item click listener: the list adapter's own, so setOnItemClickListener takes it. */
public interface OnItemClickListener extends com.chad.library.adapter.base.listener.OnItemClickListener {
}
