/*
 * Keeps a list of at most six distinct product ids, loaded from a file at construction and written
 * back after each change made through the overridden methods. Writes run on a single background
 * thread in the order of the changes.
 */
package org.peltaren.core.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FavoriteProducts extends ArrayList<Long> implements Serializable {

	private static final String FAVORITES_FILE = "FavoriteProd.dat";

	private static final int MAX_FAVORITES = 6;

	private ExecutorService executor = Executors.newSingleThreadExecutor();

	@SuppressWarnings("unchecked")
	public FavoriteProducts() {
		// addAll is not overridden, so loading neither rewrites the file nor applies the six-item
		// limit.
		final ArrayList<Long> favorites = (ArrayList<Long>) CustomerFileStore
			.readObjectFromTargetFile(-1, -1, "Product", FAVORITES_FILE);
		if (favorites != null) {
			addAll(favorites);
		}
	}

	private void persist() {
		// The copy fixes the contents at this moment, so later changes do not reach a pending
		// write.
		final ArrayList<Long> tosave = new ArrayList<>(this);
		saveInBackground(tosave);
	}

	private void saveInBackground(final ArrayList<Long> tosave) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				CustomerFileStore
					.saveObjectToFile(-1, -1, "Product", FAVORITES_FILE, tosave);
			}
		});
	}

	@Override
	public boolean add(Long id) {
		final boolean isSaved;
		// A full list or a duplicate id is rejected without a write.
		if ((size() < MAX_FAVORITES) && !contains(id)) {
			isSaved = super.add(id);
			persist();
		} else {
			isSaved = false;
		}
		return isSaved;
	}

	@Override
	public Long remove(int index) {
		// Removal by index persists like the other changes.
		final Long favorite = super.remove(index);
		persist();
		return favorite;
	}

	@Override
	public boolean removeAll(@NonNull Collection<?> collection) {
		final boolean isRemoved = super.removeAll(collection);
		persist();
		return isRemoved;
	}

	@Override
	protected void removeRange(int fromIndex, int toIndex) {
		super.removeRange(fromIndex, toIndex);
		persist();
	}

	@Override
	public boolean remove(@Nullable Object object) {
		boolean isRemoved = super.remove(object);
		// The file is rewritten even when the object was not in the list.
		persist();
		return isRemoved;
	}

}
