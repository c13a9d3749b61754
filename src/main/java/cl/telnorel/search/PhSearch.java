/*
 * Runs a similarity search for a text against feature files on disk and stores the result as a
 * report in a database. search sends the text to an external program that prints one "fonema;peso"
 * pair per line. For each pair it loads the Rasgo list saved for that fonema and keeps entries
 * whose class bitmask shares a bit with the requested classes. It groups them per numeroSolicitud
 * into SolicitudBusqueda objects, drops those scoring below factorMinimo, and inserts a
 * reportefonetico row and its detail rows; buildReport reads them back by the returned id.
 * saveArchivoRasgos and loadArchivoRasgos share one file naming scheme, so a file written by one
 * is found by the other.
 */
package cl.telnorel.search;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Array;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

public class PhSearch {
	/**
	 * Used only by prueba, which needs file assigned beforehand because it calls file.exists()
	 * first.
	 */
	static ArrayList<Rasgo> rasgos;
	static String fileName;
	static File file;

    /**
     * Opens a new connection from the jdbc.* properties on every call, loading the driver class by
     * name first; both callers close it with try-with-resources.
     */
    private static Connection getConnection() throws ClassNotFoundException, SQLException {
        Configuracion config = Configuracion.getInstance();
        String url = config.getProperty("jdbc.url");
        String username = config.getProperty("jdbc.username");
        String password = config.getProperty("jdbc.password");
        String driverClassName = config.getProperty("jdbc.driverClassName");
        Class.forName(driverClassName);
        Connection db = DriverManager.getConnection(url, username, password);
        return db;
    }

    /**
     * Sample run: only index 0 of clases holds "X", so search builds the class mask 1.
     */
    public static void main(String[] args) throws IOException, ClassNotFoundException, SQLException, InterruptedException {
    	String denominacion = "ALFA ROMEO";
    	int factorMinimo=150;
    	String[] clases = {"X",null,"Y"};    	
    	int reporteId = search(denominacion,factorMinimo,clases);
    	ReporteFonetico reporte = buildReport(reporteId);
    	for (ReporteFoneticoDetalle detalle : reporte.getDetalle()) {
    		System.out.println(detalle.getNumeroSolicitud() + ". " + detalle.getDenominacion() + ". Factor: " + detalle.getFactor());
    	}

    }

    /**
     * Reads a stored report in two queries, each taking the report id as its only parameter. If
     * the header query finds no row, the report keeps only its id and the detail list is still
     * filled.
     */
    public static ReporteFonetico buildReport(int reporteFoneticoId) throws SQLException, ClassNotFoundException {
    	try (Connection conn = getConnection()) {
    	ReporteFonetico reporte = new ReporteFonetico(reporteFoneticoId);

        
        String sqlReporteFonetico =  Configuracion.getInstance().getProperty("sql.reportefonetico");
        PreparedStatement pStmt = conn.prepareStatement(sqlReporteFonetico);
        pStmt.setInt(1, reporteFoneticoId);
        ResultSet rs = pStmt.executeQuery();
        // Only the first header row is used.
        if (rs.next()) {
        	reporte.setTexto(rs.getString("texto"));
        	reporte.setFactorMinimo(rs.getInt("factorminimo"));
        	reporte.setUsuario(rs.getString("usuario"));
        	
        }
        
        String sqlReporteFoneticoDetalle =  Configuracion.getInstance().getProperty("sql.reportefoneticodetalle");
        pStmt = conn.prepareStatement(sqlReporteFoneticoDetalle);
        pStmt.setInt(1, reporteFoneticoId);
        rs = pStmt.executeQuery();
        while (rs.next()) {
        	ReporteFoneticoDetalle detalle = new ReporteFoneticoDetalle();
        	detalle.setNumeroSolicitud(rs.getInt("numeroSolicitud"));
        	detalle.setNumeroRegistro(rs.getInt("numeroRegistro"));
        	detalle.setDenominacion(rs.getString("denominacion"));
        	detalle.setFactor(rs.getInt("factor"));
        	detalle.setCategoriaId(rs.getString("categoriaId"));
        	detalle.setCategoria(rs.getString("categoria"));
        	detalle.setCoberturaId(rs.getInt("coberturaId"));
        	detalle.setCobertura(rs.getString("cobertura"));
        	detalle.setTipoMarcaId(rs.getString("tipoMarcaId"));
        	detalle.setTipoMarca(rs.getString("tipoMarca"));
        	detalle.setEstadoId(rs.getString("estadoId"));
        	detalle.setEstado(rs.getString("estado"));
        	detalle.setFechaPresentacion(rs.getDate("fechaPresentacion"));
        	detalle.setFechaPublicacion(rs.getDate("fechaPublicacion"));
        	detalle.setFechaRegistro(rs.getDate("fechaRegistro"));
        	// The column is cast to String[], so it must be a non-null SQL array of text elements.
        	Array sqlArray = rs.getArray("clases");
        	detalle.setClases((String [])sqlArray.getArray());        	
        	reporte.getDetalle().add(detalle);
        	
        }
        rs.close();
        return reporte;
    	}
    }
    
    
    
    /**
     * Returns the generated report id. Bit i of the mask is set when clases[i] is exactly "X";
     * null and other values leave it clear. For example, {"X",null,"X"} gives 1|4 = 5. Indexes
     * past 63 reuse low bits, because Java masks a long shift count to six bits.
     */
    public static int search(String denominacion, int factorMinimo, String[] clases ) throws ClassNotFoundException, SQLException, IOException, InterruptedException {
    	long ini = new Date().getTime();
    	Hashtable<Integer, SolicitudBusqueda> map = new Hashtable<Integer, SolicitudBusqueda>();
    	long codigoClases=0;
    	for (int i=0;i<clases.length;i++)
    		if ("X".equals(clases[i]))
    			codigoClases = codigoClases | (1L<<i);
    	
    	// 'Ñ' is sent as '#' to the external program.
    	List<FonemaMarca> fonemasMarcas = calculateFonemasMarca(denominacion.replace('Ñ', '#'));
    	int rasgosCount=0, rasgosCumpleCount=0;
    	for (FonemaMarca fonemaMarca: fonemasMarcas) {
        	String foneticaPath =  Configuracion.getInstance().getProperty("fonetica.path");    		
            // A fonema with no file yields an empty list and adds nothing.
            ArchivoRasgo archivoRasgo = loadArchivoRasgos(new File(foneticaPath), fonemaMarca.fonema);
            for (Rasgo rasgo: archivoRasgo.getRasgos()) {
            	rasgosCount++;
            	// For example, a Rasgo with clases 6 (bits 1 and 2) against mask 1 gives 0 and is
            	// skipped.
            	long cumple = rasgo.getClases() & codigoClases;
            	if (cumple!=0) {
            		rasgosCumpleCount++;
            		// Groups matches by numeroSolicitud; each matching Rasgo adds its own
            		// FonemaBusqueda, so one solicitud can collect several.
            		SolicitudBusqueda solicitudBusqueda = map.get(rasgo.getNumeroSolicitud());
            		if (solicitudBusqueda==null ) {
            			solicitudBusqueda = new SolicitudBusqueda(rasgo.getNumeroSolicitud());
            			map.put(solicitudBusqueda.getNumeroSolicitud(), solicitudBusqueda);
            		}
            		FonemaBusqueda fonemaBusqueda = new FonemaBusqueda(fonemaMarca.getFonema(),rasgo.getPeso(), fonemaMarca.getPeso());
            		solicitudBusqueda.getFonemasBusqueda().add(fonemaBusqueda);
            	}
            }
    	}

    	int solicitudTotal=map.size();
    	List<SolicitudBusqueda> reporte = new ArrayList<SolicitudBusqueda>(map.values());
		// The index advances only when an entry is kept, because remove shifts the later entries
		// down. calculaFactor caches its value, so the sort and the inserts below reuse it.
		for (int i=0;i<reporte.size();) {
    		if (reporte.get(i).calculaFactor()<factorMinimo)
    			reporte.remove(i);
    		else 
    			i++;
    	}
    	// Ascending by factor, through SolicitudBusqueda.compareTo.
    	Collections.sort(reporte);
    	
    	long fin = new Date().getTime();
    	System.out.println("Rasgos: Total=" + rasgosCount + ", Cumple=" + rasgosCumpleCount 
    			+ ", Total Solicitudes=" + solicitudTotal 
    			+ ", Solicitudes Reporte = " + reporte.size()
    			+ ", Tiempo Busqueda: " + (fin-ini) + " ms\t");

    	// Overwritten by the generated id; if the insert returns no row, an exception is thrown
    	// instead.
    	int reporteId=-1;
    	
        try (Connection conn = getConnection()) {
        // The returning clause makes the insert yield the new id as a result row, which is why
        // executeQuery is used.
        PreparedStatement pStmt = conn.prepareStatement("insert into reportefonetico (usuario,texto,clases,factorMinimo) values (?,?,?,?) returning id");
        pStmt.setString(1,"usuario");
        pStmt.setString(2,denominacion);
        pStmt.setArray(3,conn.createArrayOf("VARCHAR",clases));
        pStmt.setInt(4,factorMinimo);
        ResultSet rs = pStmt.executeQuery();
        if (rs.next()) {
        	reporteId = rs.getInt(1);
        	rs.close();
        	Statement stmt = conn.createStatement();
        	// Dropping first lets the create succeed even if the table already exists in this
        	// session.
        	stmt.executeUpdate("drop table if exists reporte1");
        	stmt.executeUpdate("create temporary table reporte1 (numeroSolicitud int, factor smallint, primary key (numeroSolicitud))");
        	// With no solicitud left after filtering, the report row is kept with no detail rows.
        	if (reporte.size()>0){
        		StringBuffer buffer = new StringBuffer();
        		buffer.append("insert into reporte1 values");
            	// Builds a single multi-row insert such as "(12,160),(40,155)", with the comma
            	// left off after the last tuple.
            	for (int i=0;i<reporte.size();i++) {
            		buffer.append("(" + reporte.get(i).getNumeroSolicitud() + "," + reporte.get(i).calculaFactor() + ")");
            		if (i<reporte.size()-1)
            			buffer.append(",");
            	}
            	buffer.append("");
            	stmt.executeUpdate(buffer.toString());
            	
            	// registra reporte detalle
            	buffer = new StringBuffer();
            	buffer.append("insert into reportefoneticodetalle (");
            	buffer.append( "reportefoneticoid,numerosolicitud,numeroregistro,denominacion,categoriaid,categoria,");
            	buffer.append( "coberturaid,cobertura,tipomarcaid,estadoid,estado,");
            	buffer.append("fechapresentacion, fechapublicacion, fecharegistro,factor,clases) ");
            	buffer.append("select "+reporteId+" reportefoneticoid,r.numerosolicitud, s.numeroregistro, s.denominacion, s.categoriaid, c.descripcion categoria,"); 	
            	buffer.append("s.coberturaid, cob.descripcion cobertura, s.tipomarcaid, s.estadoid, e.descripcion estado, "); 	
            	buffer.append("s.fechapresentacion, s.fechapublicacion, s.fecharegistro, r.factor, s.clases ");
            	buffer.append("from reporte1 r ");
            	buffer.append("inner join solicitud s on s.numeroSolicitud=r.numeroSolicitud ");
            	buffer.append("left join categoria c on c.id=s.categoriaid ");
            	buffer.append("left join estado e on e.id=s.estadoId ");
            	buffer.append("left join cobertura cob on cob.id=s.coberturaid ");
            	buffer.append("order by r.factor");
            	stmt.executeUpdate(buffer.toString());
        	}

        } else {
        	throw new RuntimeException("No se registró busqueda");
        }
        }

    	return reporteId;
    }
    
    /**
     * Runs the configured command with the text as its single argument. Stderr is merged into
     * stdout, so any error output is parsed as data too. Each line must read "fonema;peso" with
     * peso in byte range -128..127, or parsing throws. All output is read before waitFor, so the
     * child does not block on a full pipe.
     */
    public static List<FonemaMarca> calculateFonemasMarca(String denominacion) throws IOException, InterruptedException {
    	List<FonemaMarca> fonemasMarca = new ArrayList<FonemaMarca>();
    	String cmd = Configuracion.getInstance().getProperty("generadorRasgos.path");
    	ProcessBuilder ps = 
    	         new ProcessBuilder(cmd, denominacion);
    	ps.redirectErrorStream(true);

    	Process pr = ps.start();
    	BufferedReader in = new BufferedReader(
    	         new InputStreamReader(pr.getInputStream()));
    	String line;
    	while ((line = in.readLine()) != null) {
    		String[] values = line.split(";");
    		FonemaMarca fonemaMarca = new FonemaMarca();
    		// Only the fonema is trimmed; spaces around peso make Byte.parseByte throw.
    		fonemaMarca.setFonema(values[0].trim());
    		fonemaMarca.setPeso(Byte.parseByte(values[1]));
    		fonemasMarca.add(fonemaMarca);
    	}
    	pr.waitFor();
    	in.close();
    	return fonemasMarca;
    }
    
	/**
	 * Times Java serialization of size random Rasgo entries to file and back. It prints size,
	 * write time and read time in milliseconds, separated by tabs, after deleting any earlier
	 * file.
	 */
	public static void prueba(int size) throws IOException, ClassNotFoundException {
		if (file.exists())
			file.delete();
		
		rasgos = new ArrayList<Rasgo>(size);
		System.out.print(size + "\t");
		Random random = new Random();
		for (int i=0;i<size;i++) {
			Rasgo rasgo = new Rasgo();
			rasgo.numeroSolicitud = random.nextInt();
			rasgo.clases = random.nextLong();
			rasgo.peso = (byte)random.nextInt();
			rasgos.add(rasgo);
		}
		
		long ini =new Date().getTime();
		try {
	         FileOutputStream fos= new FileOutputStream(file);
	         ObjectOutputStream oos= new ObjectOutputStream(fos);
	         oos.writeObject(rasgos);
	         oos.close();
	         fos.close();
	      }catch(IOException ioe){
	          throw ioe;
	      }

		long fin =  new Date().getTime();
		System.out.print((fin-ini) + "\t");

		
		ini =new Date().getTime();
		try {
	         FileInputStream fis = new FileInputStream(file);
	         ObjectInputStream ois = new ObjectInputStream(fis);
	         ArrayList<Rasgo> list = (ArrayList) ois.readObject();
	         ois.close();
	         fis.close();
	      }catch(IOException ioe){
	         throw ioe;
	      }catch(ClassNotFoundException c){
	         throw c;
	      }
		fin =  new Date().getTime();
		System.out.println((fin-ini));

	}

	/**
	 * Writes the list to <path>/<first two chars of fonema, or one if it has one
	 * char>/RASGO-<fonema>.rsg, replacing any existing file. For example, "ALFA" goes to
	 * path/AL/RASGO-ALFA.rsg and "A" to path/A/RASGO-A.rsg. mkdir creates only the last directory,
	 * so path must exist. An empty fonema fails in substring. Returns the number of entries
	 * written.
	 */
	public static int saveArchivoRasgos(File path, ArchivoRasgo archivoRasgo) throws IOException {
		String fonema = archivoRasgo.getFonema();
		File dir = new File(path.getAbsolutePath() + File.separator
				+ archivoRasgo.getFonema().substring(0, fonema.length() > 1 ? 2 : 1));
		if (!dir.exists()) {
			dir.mkdir();
		}
		File file = new File(
				dir.getAbsolutePath() + File.separator + "RASGO-" + archivoRasgo.getFonema() + ".rsg");

		FileOutputStream fos = new FileOutputStream(file);
		ObjectOutputStream oos = new ObjectOutputStream(fos);
		oos.writeObject(archivoRasgo.getRasgos());
		oos.close();
		fos.close();
		return archivoRasgo.getRasgos().size();
	}

	/**
	 * Resolves the same path as saveArchivoRasgos. A missing file gives an empty list rather than
	 * an error.
	 */
	public static ArchivoRasgo loadArchivoRasgos(File path, String fonema) throws IOException, ClassNotFoundException {
		File dir = new File(
				path.getAbsolutePath() + File.separator + fonema.substring(0, fonema.length() > 1 ? 2 : 1));
		File file = new File(dir.getAbsolutePath() + File.separator + "RASGO-" + fonema + ".rsg");
		ArchivoRasgo archivoRasgo = new ArchivoRasgo(fonema);

		ArrayList<Rasgo> list;
		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				ObjectInputStream ois = new ObjectInputStream(fis);
				// Expects the ArrayList<Rasgo> written by saveArchivoRasgos; the cast is
				// unchecked.
				list = (ArrayList) ois.readObject();
				ois.close();
				fis.close();
			} catch (IOException ioe) {
				throw ioe;
			} catch (ClassNotFoundException c) {
				throw c;
			}

		} else {
			list = new ArrayList<Rasgo>();
		}
		archivoRasgo.setRasgos(list);
		return archivoRasgo;
	}
}
