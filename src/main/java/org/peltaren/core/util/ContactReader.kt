/*
 * Builds a Customer from a contact picked by URI, using the Android contacts provider. readContact
 * reads the contact row for its id and display name. It then runs separate queries for postal
 * addresses, phone numbers and emails keyed by that id, each helper writing fields on the same
 * Customer. Within each helper the order of rows matters: rows of a preferred type overwrite their
 * fields, while other rows only fill fields that are still empty. Each helper closes its own
 * cursor at the end.
 */
package org.peltaren.core.util

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.BaseColumns
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import kotlin.jvm.JvmStatic
import org.peltaren.core.model.Customer2 as Customer

object ContactReader {
    /**
     * Matches the -1 that getColumnIndex returns for a missing column, and the null-cursor
     * fallbacks use the same value.
     */
    private const val NO_INDEX: Int = -1

    @JvmStatic
    fun readContact(context: Context, contact: Uri): Customer {
        val customer = Customer()
        val cursor1 = context.getContentResolver().query(contact, null, null, null, null)
        // Holds the column index of _ID first, then is overwritten with the id value itself once
        // the first row is read.
        var contactId: Int = cursor1?.getColumnIndex(BaseColumns._ID) ?: -1
        // A null cursor, an empty result or a missing _ID column returns the Customer unfilled.
        if (cursor1 != null && cursor1.moveToFirst() && contactId != NO_INDEX) {
            contactId = cursor1.getInt(contactId)
            readDisplayName(cursor1, customer)
            readPostalAddress(context, contactId, customer)
            readPhoneNumbers(context, contactId, customer)
            readEmailAddresses(context, contactId, customer)
        }
        cursor1?.close()
        return customer
    }

    private fun readPostalAddress(context: Context, contactId: Int, customer: Customer) {
        // Selects the contact's postal rows by contact id and postal MIME type; the projection
        // order fixes the indexes 0 to 6 read below.
        val cursor = context.getContentResolver().query(
            ContactsContract.Data.CONTENT_URI, arrayOf(
                StructuredPostal.STREET,
                StructuredPostal.NEIGHBORHOOD,
                StructuredPostal.CITY,
                StructuredPostal.POSTCODE,
                StructuredPostal.COUNTRY,
                StructuredPostal.REGION,
                StructuredPostal.TYPE
            ),
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=? AND "
                    + ContactsContract.Data.MIMETYPE + "=?", arrayOf(
                contactId.toString(),
                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE
            ), null
        )
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val street: String? = cursor.getString(0)
                val neighborhood: String? = cursor.getString(1)
                val city: String? = cursor.getString(2)
                val zipCode: String? = cursor.getString(3)
                val country: String? = cursor.getString(4)
                val region: String? = cursor.getString(5)
                val type: Int = cursor.getInt(6)
                // Work addresses fill the billing fields, a later work row overwriting an earlier
                // one; the neighborhood goes to the city field and the city to the locality field.
                if (type == CommonDataKinds.StructuredPostal.TYPE_WORK) {
                    customer.setBillingAddress(street)
                    customer.setBillingCity(neighborhood)
                    customer.setBillingLocality(city)
                    customer.setBillingZipCode(zipCode)
                    // Region wins over country, e.g. an empty region with country "France" gives
                    // state "France".
                    customer.setBillingState(if (!region.isNullOrEmpty()) region else country)
                } else if (customer.getAddress().isNullOrEmpty()) {
                    customer.setAddress(street)
                    customer.setCity(neighborhood)
                    customer.setLocality(city)
                    customer.setZipCode(zipCode)
                    customer.setState(if (!region.isNullOrEmpty()) region else country)
                }
            } while (cursor.moveToNext())
        }
        if (cursor != null) {
            cursor.close()
        }
    }

    private fun readEmailAddresses(context: Context, contactId: Int, customer: Customer) {
        var emailIndex: Int
        var emailTypeIndex: Int
        val cursor1 = context.getContentResolver().query(
            CommonDataKinds.Email.CONTENT_URI,
            null,
            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
            arrayOf(contactId.toString()), null
        )
        emailIndex = cursor1?.getColumnIndex(CommonDataKinds.Email.ADDRESS) ?: -1
        emailTypeIndex = cursor1?.getColumnIndex(CommonDataKinds.Email.TYPE) ?: -1
        if (cursor1 != null && cursor1.moveToFirst() && emailIndex != NO_INDEX && emailTypeIndex != NO_INDEX) {
            do {
                val email: String? = cursor1.getString(emailIndex)
                val type: Int = cursor1.getInt(emailTypeIndex)
                // A work email replaces any earlier one, while other types only fill an empty
                // email, so home then work, or work then home, both end with the work address.
                if (type == CommonDataKinds.Email.TYPE_WORK) {
                    customer.setEmail(email)
                } else if (customer.getEmail().isNullOrEmpty()) {
                    customer.setEmail(email)
                }
            } while (cursor1.moveToNext())
        }
        if (cursor1 != null) {
            cursor1.close()
        }
    }

    private fun readDisplayName(cursor: Cursor, customer: Customer) {
        val nameColumn: Int = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
        if (nameColumn == NO_INDEX) {
            return
        }
        val displayName: String? = cursor.getString(nameColumn)
        if (!displayName.isNullOrEmpty()) {
            // Splits at the first space, e.g. "Ann Marie Lee" gives first name "Ann" and last name
            // "Marie Lee"; a name without an inner space goes wholly into the first name.
            val space: Int = displayName.trim().indexOf(" ")
            if (space > 0) {
                customer.setFirstName(displayName.substring(0, space).trim())
                customer.setLastName(displayName.substring(space).trim())
            } else {
                customer.setFirstName(displayName)
            }
        }
    }

    private fun readPhoneNumbers(context: Context, contactId: Int, customer: Customer) {
        var phoneIndex: Int
        var phoneTypeIndex: Int
        val cursor2 = context.getContentResolver().query(
            CommonDataKinds.Phone.CONTENT_URI, null,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null
        )
        phoneIndex = cursor2?.getColumnIndex(CommonDataKinds.Phone.NUMBER) ?: -1
        phoneTypeIndex = cursor2?.getColumnIndex(CommonDataKinds.Phone.TYPE) ?: -1
        if (cursor2 != null && cursor2.moveToFirst() && phoneIndex != NO_INDEX && phoneTypeIndex != NO_INDEX) {
            do {
                val phone: String? = cursor2.getString(phoneIndex)
                val type: Int = cursor2.getInt(phoneTypeIndex)
                // Mobile, work and work-mobile numbers go to fixed fields and overwrite earlier
                // rows of their type; e.g. a home row followed by a mobile row ends with the
                // mobile number as phone.
                if (type == CommonDataKinds.Phone.TYPE_MOBILE) {
                    customer.setPhone(phone)
                } else if (type == CommonDataKinds.Phone.TYPE_WORK) {
                    customer.setWorkMobile(phone)
                } else if (type == CommonDataKinds.Phone.TYPE_WORK_MOBILE) {
                    customer.setSecondaryPhone(phone)
                } else if (customer.getPhone().isNullOrEmpty()) {
                    customer.setPhone(phone)
                } else if (customer.getSecondaryPhone().isNullOrEmpty()) {
                    customer.setSecondaryPhone(phone)
                }
            } while (cursor2.moveToNext())
        }
        if (cursor2 != null) {
            cursor2.close()
        }
    }
}
