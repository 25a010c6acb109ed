/*
 * Room entity for one lettered section of an inspection, stored in table Section. A cascading
 * foreign key ties it to InspectionEntity, so deleting an inspection row also deletes its
 * sections. New labels come from generateLabelAfter, which passes the last label in a list to
 * generateLabel to get the one after it. Equality and hashing use only the row id and inspection
 * id, not the letter or title.
 */
package org.peltaren.core.model;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.List;
import java.util.Objects;

@Entity(tableName = InspectionSection.TABLE_NAME, foreignKeys = {@ForeignKey(entity = InspectionEntity.class,
        parentColumns = "_id",
        childColumns = "inspection_id",
        onDelete = ForeignKey.CASCADE)}, indices = {@Index("inspection_id")})
public class InspectionSection {
    public static final String TABLE_NAME = "Section";

    // The 26 letters, in the order that each label pass walks through them.
    private static final char[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private long id;

    @ColumnInfo(name = "inspection_id")
    private long inspectionId;

    @ColumnInfo(name = "letter")
    private String letter;

    @ColumnInfo(name = "title")
    private String title = "";

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public long getInspectionId() {
        return inspectionId;
    }

    public void setInspectionId(final long inspectionId) {
        this.inspectionId = inspectionId;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(final String letter) {
        this.letter = letter;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    // The list must not be null and is read as ordered, with the newest label last. An empty list
    // passes "" on, which yields "A".
    public static String generateLabelAfter(final List<String> usedSymbols) {
        String after = "";
        if (!usedSymbols.isEmpty()) {
            after = usedSymbols.get(usedSymbols.size() - 1);
        }

        return generateLabel(after);
    }

    // Labels run A..Z, then "A 1".."Z 1", "A 2" and so on; returns the one following the given label.
    public static String generateLabel(String after) {
        String newLabel = null;
        int count = 0;
        // Each pass of the do-while uses one numeric suffix. Pass 0 has no suffix, pass 1 adds "
        // 1", and so on.
        do {
            for (char letter : LETTERS) {
                String label = String.valueOf(letter);
                if (count != 0) {
                    label += " " + count;
                }

                if (com.lordaria.utils.AndroidUtils.isEmpty(after)) {
                    newLabel = label;
                    break;
                }

                // A match only clears after, and the following label is returned on the next step.
                // Example: after "C" matches, so "D" is returned; after "Z" matches at the end of
                // pass 0, so pass 1 returns "A 1".
                if (after.equals(label)) {
                    after = "";
                }
            }

            // The suffix goes up only after a full pass over the letters has ended without a
            // result.
            count++;
        } while (TextUtils.isEmpty(newLabel));

        return newLabel;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is also false for null, so a null argument returns false here.
        if (!(obj instanceof InspectionSection)) {
            return false;
        }

        InspectionSection section = (InspectionSection) obj;

        // Letter and title play no part, so two sections that have not been saved yet, both with
        // id 0, in the same inspection compare equal.
        return id == section.id
                && inspectionId == section.inspectionId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, inspectionId);
    }
}
