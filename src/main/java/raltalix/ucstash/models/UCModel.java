/*
 * Describes one purchasable bundle by size, count, price and an optional bonus, and turns it into
 * a Parcel and back. Size chooses the icon drawable in getIconResId. It is also the one field
 * passed through PayMethodMapper on its way into and out of the parcel, so that mapping must give
 * the same size back.
 */
package raltalix.ucstash.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import raltalix.ucstash.R;

import pay.PayMethodMapper;

/**
 * Parcelable with a size, count, price and an optional bonus.
 */
public final class UCModel implements Parcelable {
    public final int size;
    public final int count;
    public final int price;

    @Nullable
    public final Integer bonus;

    public UCModel(final int size,
                   final int count,
                   final int price,
                   @Nullable final Integer bonus) {
        // A size of 0 is stored as 1, which getIconResId maps to the tiny icon; the Parcel
        // constructor does not repeat this step.
        this.size = size == 0 ? 1 : size;
        this.count = count;
        this.price = price;
        this.bonus = bonus;
    }

    @DrawableRes
    public int getIconResId() {
        // Sizes 2 to 6 each pick their own drawable; 1 and every other value, including negatives,
        // fall back to uc_tiny.
        if (size == 2) {
            return R.drawable.uc_mini;
        } else if (size == 3) {
            return R.drawable.uc_normal;
        } else if (size == 4) {
            return R.drawable.uc_medium;
        } else if (size == 5) {
            return R.drawable.uc_large;
        } else if (size == 6) {
            return R.drawable.uc_huge;
        } else {
            return R.drawable.uc_tiny;
        }
    }

    public static final Creator<UCModel> CREATOR = new Creator<UCModel>() {
        @NonNull
        @Override
        public UCModel createFromParcel(final Parcel in) {
            return new UCModel(in);
        }

        @NonNull
        @Override
        public UCModel[] newArray(final int size) {
            return new UCModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        // The write order must match the Parcel constructor: count, price, size, then bonus.
        dest.writeInt(count);
        dest.writeInt(price);
        // The round trip of size relies on PayMethodMapper.values(6)[ordinal(s)] returning s; an
        // index outside that array makes the Parcel constructor throw.
        dest.writeInt(PayMethodMapper.ordinal(size == 0 ? 1 : size));

        // A presence byte lets a null bonus round-trip: 0 means null, 1 means an int follows.
        if (bonus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(bonus);
        }
    }

    public UCModel(final Parcel parcel) {
        count = parcel.readInt();
        price = parcel.readInt();
        size = PayMethodMapper.values(6)[parcel.readInt()];

        if (parcel.readByte() == 0) {
            bonus = null;
        } else {
            bonus = parcel.readInt();
        }
    }
}
