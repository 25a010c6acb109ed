/*
 * Holds the job name, purchase order, delivery date and contact phone as strings. It renders them
 * into the job info footer template or the job_info_text string resource. Empty or null values
 * render as empty text through orEmpty. The strings are written to and read from a Parcel in one
 * fixed order.
 */
package org.peltaren.ui.order.material.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.lordaria.utils.DisplayUtils;

import org.peltaren.core.AppResources;

public class JobInfoSection extends OrderSection {

    private String jobName;
    private String purchaseOrder;
    private String deliveryDate;
    private String contractPhone;

    public JobInfoSection() {
    }

    @Override
    public int getType() {
        return SectionType.TYPE_JOB_INFO;
    }

    /**
     * The JI_ placeholders are replaced in order. The delivery date is inserted as the given text,
     * with no date parsing or formatting.
     */
    @Override
    public void appendHtml(StringBuilder sb) {
        String html = loadTemplate(JOB_INFO_FOOTER_TEMPLATE,
                new Pair<>("JI_JobName", orEmpty(jobName)),
                new Pair<>("JI_PurchaseOrder", orEmpty(purchaseOrder)),
                new Pair<>("JI_DeliveryDate", orEmpty(deliveryDate)),
                new Pair<>("JI_ContactTelephone", orEmpty(contractPhone))
        );

        sb.append(html);
    }

    /**
     * The values are positional arguments of job_info_text: job name, purchase order, delivery
     * date, phone.
     */
    @Override
    public void appendPlainText(StringBuilder sb) {
        sb.append(DisplayUtils.getFormattedString(AppResources.StringIds.job_info_text,
                orEmpty(jobName),
                orEmpty(purchaseOrder),
                orEmpty(deliveryDate),
                orEmpty(contractPhone)
        ));
    }

    public String getContractPhone() {
        return contractPhone;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getJobName() {
        return jobName;
    }

    public String getPurchaseOrder() {
        return purchaseOrder;
    }

    /**
     * Stores the phone that fills the JI_ContactTelephone placeholder.
     */
    public void setContractPhone(String contractPhone) {
        this.contractPhone = contractPhone;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setPurchaseOrder(String purchaseOrder) {
        this.purchaseOrder = purchaseOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order must stay in step with the Parcel constructor below: name, purchase order, date,
     * phone.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.jobName);
        dest.writeString(this.purchaseOrder);
        dest.writeString(this.deliveryDate);
        dest.writeString(this.contractPhone);
    }

    protected JobInfoSection(Parcel in) {
        this.jobName = in.readString();
        this.purchaseOrder = in.readString();
        this.deliveryDate = in.readString();
        this.contractPhone = in.readString();
    }

    public static final Parcelable.Creator<JobInfoSection> CREATOR = new Parcelable.Creator<JobInfoSection>() {
        @Override
        public JobInfoSection createFromParcel(Parcel source) {
            return new JobInfoSection(source);
        }

        @Override
        public JobInfoSection[] newArray(int size) {
            return new JobInfoSection[size];
        }
    };
}
