/*
 * Holds a donation type (id, a fixed flag as a byte, an amount) and makes it Parcelable so Android
 * can pass it between components. writeToParcel and the private Parcel constructor must agree on
 * field order: int, byte, int.
 */
package es.dravevik.comprasocialresponsable.entitys;

import android.os.Parcel;
import android.os.Parcelable;

public class TipoDonativo implements Parcelable{
	private int donativo_id;
	private byte fijo;
	private int cantidad;
	

	public TipoDonativo() {

	}
	/**
	 * Reads in exactly the order writeToParcel writes; reordering either side puts values in the
	 * wrong fields.
	 */
	private TipoDonativo(Parcel in) {

		this.donativo_id = in.readInt();
		this.fijo = in.readByte();
		this.cantidad = in.readInt();
		

	}

	
	public int getDonativo_id() {
		return donativo_id;
	}

	public void setDonativo_id(int donativo_id) {
		this.donativo_id = donativo_id;
	}

	public byte getFijo() {
		return fijo;
	}

	public void setFijo(byte fijo) {
		this.fijo = fijo;
	}

	public int getCantidad() {
		return cantidad;
	}

	public void setCantidad(int cantidad) {
		this.cantidad = cantidad;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(donativo_id);
		dest.writeByte(fijo);
		dest.writeInt(cantidad);
		
	}
	
	/**
	 * Android finds this static CREATOR field to rebuild instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<TipoDonativo> CREATOR = new Parcelable.Creator<TipoDonativo>(){
		public TipoDonativo createFromParcel(Parcel in){

			return new TipoDonativo(in);
		}

		public TipoDonativo[] newArray(int size) {
			return new TipoDonativo[size];
		}

	};

	


}
