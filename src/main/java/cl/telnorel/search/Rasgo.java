/*
 * Holds one serialized entry of a feature file: a solicitud number, a 64-bit class mask that
 * search ANDs with the requested classes, and a byte weight.
 */
package cl.telnorel.search;

import java.io.Serializable;

public class Rasgo implements Serializable {
	int numeroSolicitud;
	/**
	 * Bit i corresponds to position i of the classes passed to search.
	 */
	long clases;
	byte peso;
	
	public int getNumeroSolicitud() {
		return numeroSolicitud;
	}
	public void setNumeroSolicitud(int numeroSolicitud) {
		this.numeroSolicitud = numeroSolicitud;
	}
	public long getClases() {
		return clases;
	}
	public void setClases(long clases) {
		this.clases = clases;
	}
	public byte getPeso() {
		return peso;
	}
	public void setPeso(byte peso) {
		this.peso = peso;
	}
	@Override
	public String toString() {
		return "Rasgo{" + "numeroSolicitud=" + numeroSolicitud + ", clases=" + clases + ", peso=" + peso + '}';
	}

}
