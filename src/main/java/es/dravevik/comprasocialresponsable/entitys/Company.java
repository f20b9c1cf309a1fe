/*
 * Holds one company's record and flattens it into an Android Parcel so it can travel as an Intent
 * extra between screens. writeToParcel writes the five fields, and CREATOR rebuilds a Company from
 * them through the private Parcel constructor.
 */
package es.dravevik.comprasocialresponsable.entitys;

import android.os.Parcel;
import android.os.Parcelable;

public class Company implements Parcelable{
	private String cif;
	private String nombre;
	private int donativoId;
	private byte mostrarNombre;
	private String urlLogo;


	/**
	 * Starts with the Strings null and the numbers 0, to be filled through the setters.
	 */
	public Company() {

	}
	/**
	 * Fields must be read in the same order and types as writeToParcel writes them: String,
	 * String, int, byte, String.
	 */
	private Company(Parcel in) {

		this.cif = in.readString();
		this.nombre = in.readString();
		this.donativoId = in.readInt();
		this.mostrarNombre = in.readByte();
		this.urlLogo = in.readString();

	}


	public String getCif() {
		return cif;
	}

	public void setCif(String cif) {
		this.cif = cif;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public int getDonativoId() {
		return donativoId;
	}

	public void setDonativoId(int donativoId) {
		this.donativoId = donativoId;
	}

	public void setMostrarNombre(byte mostrarNombre) {
		this.mostrarNombre = mostrarNombre;
	}

	public String getUrlLogo() {
		return urlLogo;
	}

	public void setUrlLogo(String urlLogo) {
		this.urlLogo = urlLogo;
	}

	@Override
	public int describeContents() {
		// 0 means the flattened data holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cif);
		dest.writeString(nombre);
		dest.writeInt(donativoId);
		dest.writeByte(mostrarNombre);
		dest.writeString(urlLogo);

	}

	/**
	 * Android looks up this public static field by name when it rebuilds a Company, for example in
	 * readParcelable or getParcelableExtra.
	 */
	public static final Parcelable.Creator<Company> CREATOR = new Parcelable.Creator<Company>(){
		public Company createFromParcel(Parcel in){

			return new Company(in);
		}

		public Company[] newArray(int size) {
			return new Company[size];
		}

	};

}
