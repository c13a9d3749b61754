/*
 * Collects the matches found for one solicitud number and scores them. Ordering follows the cached
 * factor, while equals and hashCode use only numeroSolicitud.
 */
package cl.telnorel.search;

import java.util.ArrayList;
import java.util.List;

public class SolicitudBusqueda implements Comparable<SolicitudBusqueda>{
	public SolicitudBusqueda(int numeroSolicitud) {
		this.numeroSolicitud =numeroSolicitud;
	}

	private Integer numeroSolicitud;
	List<FonemaBusqueda> fonemasBusqueda = new ArrayList<FonemaBusqueda>();
	
	public Integer getNumeroSolicitud() {
		return numeroSolicitud;
	}

	public void setNumeroSolicitud(Integer numeroSolicitud) {
		this.numeroSolicitud = numeroSolicitud;
	}

	public List<FonemaBusqueda> getFonemasBusqueda() {
		return fonemasBusqueda;
	}

	public void setFonemasBusqueda(List<FonemaBusqueda> fonemasBusqueda) {
		this.fonemasBusqueda = fonemasBusqueda;
	}
	
	/**
	 * -1 means not yet computed; after the first calculaFactor, matches added later are ignored
	 * unless recalculaFactor is called.
	 */
	private int cacheFactor=-1;
	
	public int calculaFactor() {
		if (cacheFactor==-1) 
			cacheFactor = recalculaFactor();
		return cacheFactor;
	}

	/**
	 * Sums both weights of every match and adds a closeness bonus: the smaller/larger weight
	 * ratio, averaged and scaled to 50. For example, (100,80) and (60,60) give suma 300 and razon
	 * 0.8+1.0 = 1.8. 1.8*50/2 = 45, so the factor is 345. With no matches the factor is 0.
	 */
	public int recalculaFactor() {
		int suma=0;
		double razon = 0;
		if (fonemasBusqueda.size()==0)
			return 0;
		for (FonemaBusqueda fonemaBusqueda: fonemasBusqueda) {
			int peso1 = fonemaBusqueda.getPesoComparado();
			int peso2 = fonemaBusqueda.getPesoRegistro();
			suma += peso1 + peso2;
			if (peso1>peso2)
				razon += (1d*peso2)/peso1;
			else 
				razon += (1d*peso1)/peso2;
		}
		
		// floor(x + 0.5) rounds halves up, so 44.5 becomes 45.
		int factor =  suma + (int)Math.floor(razon*50d/fonemasBusqueda.size() + 0.5);
		return factor;
	}

	@Override
	public int compareTo(SolicitudBusqueda o) {
		return Integer.compare(this.calculaFactor(), o.calculaFactor());
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((numeroSolicitud == null) ? 0 : numeroSolicitud.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SolicitudBusqueda other = (SolicitudBusqueda) obj;
		if (numeroSolicitud == null) {
			if (other.numeroSolicitud != null)
				return false;
		} else if (!numeroSolicitud.equals(other.numeroSolicitud))
			return false;
		return true;
	} 
}
