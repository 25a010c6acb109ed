/*
 * Renders a chosen product (manufacturer, shape profile, product name and image) into an order's
 * HTML or plain text. appendHtml opens the details footer before checking for a product, so that
 * opening is written even with no product set; DeliverySection.appendHtml appends the matching
 * close. The product, company and shape come from the three-argument constructor or the setters.
 * An image path set through either image setter overrides the product's own image.
 */
package org.peltaren.ui.order.material.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.lordaria.utils.DisplayUtils;

import org.peltaren.core.AppResources;
import org.peltaren.core.model.Company;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.Shape;

public class ChosenProductSection extends OrderSection {

    private Product chosenProduct;
    private Company company;
    private Shape shape;
    private String imagePath;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Writes the same field as setImagePath.
     */
    public void setImageFilePath(String imagePath) {
        this.imagePath = imagePath;
    }
    public ChosenProductSection() {
    }

    @Override
    public int getType() {
        return SectionType.TYPE_CHOSEN_PRODUCT;
    }

    public ChosenProductSection(Product chosenProduct, Company company, Shape shape) {
        this.chosenProduct = chosenProduct;
        this.company = company;
        this.shape = shape;
    }

    @Override
    public void appendHtml(StringBuilder sb) {
        sb.append(loadTemplate(DETAILS_FOOTER_OPEN_TEMPLATE));
        // With no product, only the footer opening is written; company and shape are read only
        // past this point.
        if (chosenProduct == null) return;

        Pair<String, String> manufacturer = new Pair<>("-PRODUCT_MANUFACTURER-", orEmpty(company.getName()));
        Pair<String, String> profile = new Pair<>("-PRODUCT_PROFILE-", orEmpty(shape.getName()));
        Pair<String, String> name = new Pair<>("-PRODUCT_NAME-", orEmpty(chosenProduct.getName()));
        String imageUrl;
        if (imagePath != null) {
            imageUrl = "file://" + imagePath;
        } else if (chosenProduct.getLocalImgUrl() == null) {
            imageUrl = chosenProduct.getImgUrl();
        } else {
            imageUrl = "file://" + chosenProduct.getLocalImgUrl();
        }
        Pair<String, String> image = new Pair<>("-PRODUCT_IMAGE-", orEmpty(imageUrl));
        sb.append(loadTemplate(CHOSEN_PRODUCT_TEMPLATE, manufacturer, profile, name, image));
    }

    @Override
    public void appendPlainText(StringBuilder sb) {
        // Unlike appendHtml, nothing at all is written when no product is set.
        if (chosenProduct == null) return;
        sb.append(DisplayUtils.getFormattedString(AppResources.StringIds.chosen_product_text,
                orEmpty(company.getName()),
                orEmpty(shape.getName()),
                orEmpty(chosenProduct.getName())
        ));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public ChosenProductSection(Parcel in) {
    }

    public static final Parcelable.Creator<ChosenProductSection> CREATOR =
            new Parcelable.Creator<ChosenProductSection>() {
                @Override
                public ChosenProductSection createFromParcel(Parcel source) {
                    return new ChosenProductSection(source);
                }

                @Override
                public ChosenProductSection[] newArray(int size) {
                    return new ChosenProductSection[size];
                }
            };

    public void setChosenProduct(Product chosenProduct) {
        this.chosenProduct = chosenProduct;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }
}
