package mapview;

public interface ItemClickListener {
	/** entry is the tapped country or null, button the MapConstants id or 0, mode the marking mode. */
	void onItemClick(MapEntry entry, int button, int mode);
}
