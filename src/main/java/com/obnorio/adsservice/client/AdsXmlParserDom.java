package com.obnorio.adsservice.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AdsXmlParserDom {
	
	InputStream xmlFileInputStream ;
	
	/**
	 * The stream is closed at the end of parse, so each instance can parse only once.
	 */
	public AdsXmlParserDom(InputStream xmlFileInputStream) {
		this.xmlFileInputStream = xmlFileInputStream;
	}
	 
	 public List<BannerSlot> parse(){
		 DocumentBuilderFactory factory;
		 DocumentBuilder builder;
		 Document dom;
		 Element raiz;
		 NodeList listadoDatos;
		 Node dato;
		 List <TargetBannerSlot> listTargetBanerSlot;
		 List <BannerSlot> listBannerSlot = new ArrayList<BannerSlot>();  
		 
		 factory = DocumentBuilderFactory.newInstance(); 
		 // The features must be set before newDocumentBuilder, because builders keep the settings
		 // they had when they were created.
		 desactivarEntidadesExternas(factory);
		 
		 try {
			 builder = factory.newDocumentBuilder();
			 dom = builder.parse(xmlFileInputStream);
			 raiz = dom.getDocumentElement ();
				 

			 	//obtener los id de Banner Slots disponibles en el archivo xml y asignarlos en el listBannerSlot.
			 	listadoDatos = raiz.getElementsByTagName ("BannerSlotId");
				 
			 	List <String> list_bsIds_txt = new ArrayList<String>();
				 for (int i=0; i < listadoDatos.getLength(); i++){
					 dato = listadoDatos.item(i);

					 String valor = obtenerTexto(dato);
 					 if (!list_bsIds_txt.contains(valor)){ //si no esta incluido, agregar el valor a la lista temporal
						 // Text that is not an integer throws NumberFormatException, which the
						 // catch blocks below do not handle.
						 BannerSlot bsAdd = new BannerSlot(Integer.valueOf(valor)); //crea un nuevo objeto de tipo BannerSlot
						 listBannerSlot.add(bsAdd); //agrega el nuevo objeto de tipo BannerSlot a la lista de BannerSlot parseados
						 list_bsIds_txt.add(valor); //agrega el nuevo dato a la lista temporal de ids.
					 }
				 }
				 
				listadoDatos = raiz.getElementsByTagName ("Ad");
				for (int j = 0; j < listadoDatos.getLength(); j++){
					
					 dato = listadoDatos.item(j);
					 NodeList listadoDatosChild = dato.getChildNodes();
					 AdBanner adItem = new AdBanner();
					 listTargetBanerSlot = new ArrayList<TargetBannerSlot>();
					 for (int k = 0; k < listadoDatosChild.getLength(); k++){
						 dato = listadoDatosChild.item(k);
						 // Whitespace between elements arrives as "#text" nodes, which match no
						 // tag here and are ignored.
						 String etiqueta = dato.getNodeName();
						 
						 String texto = obtenerTexto(dato);
						 
						 if (etiqueta.equalsIgnoreCase("ActionType"))
							 adItem.setActionType(texto);
						 else if (etiqueta.equalsIgnoreCase("ClickThroughUrl"))
							 adItem.setClickThroughUrl(obtenerTexto(dato));
						 else if (etiqueta.equalsIgnoreCase("Content"))					 
							 adItem.setContent(texto);			 
						 else if (etiqueta.equalsIgnoreCase("DestinationUrl"))
							 adItem.setDestinationUrl(texto);		
						 else if (etiqueta.equalsIgnoreCase("ImpressionTrackingUrl"))
							 adItem.setImpressionTrackingUrl(texto);
						 else if (etiqueta.equalsIgnoreCase("Properties"))
							 adItem.setProperties(texto);
						 else if (etiqueta.equalsIgnoreCase("Type"))	
							 adItem.setType(texto);
							 
						 //obtiene todos los atributos que tengan relacion con uno o mas Banner Slot Id
						 else if (etiqueta.equalsIgnoreCase("TargetBannerSlots")){						 
							NodeList listadoDatosChildTgBnSlot = dato.getChildNodes();
							//recorre cada banner slot del anuncio para obtener los id de los banner slot relacionados
							for(int l=0; l <listadoDatosChildTgBnSlot.getLength();l++){
								dato = listadoDatosChildTgBnSlot.item(l);				
								if (dato.getNodeType() != Node.ELEMENT_NODE)
									continue; // el espacio en blanco entre los TargetBannerSlot
								NodeList listTgBsChild = dato.getChildNodes();
								TargetBannerSlot tgBs = new TargetBannerSlot();
								for (int m = 0; m < listTgBsChild.getLength(); m++){ 																			
									dato = listTgBsChild.item(m);
									etiqueta = dato.getNodeName();	
									texto = obtenerTexto(dato);
									if (etiqueta.equalsIgnoreCase("BannerSlotId"))
										tgBs.setBannerSlotId(texto);
									else if (etiqueta.equalsIgnoreCase("Weight"))
										tgBs.setWeight(texto);							
								}													
								// A target with no Weight keeps a null weight, and Double.valueOf
								// then fails in fillBannerSlots.
								listTargetBanerSlot.add(tgBs);
							}
						}				
					 }
					 fillBannerSlots(adItem, listTargetBanerSlot, listBannerSlot);
				}
		 } catch (ParserConfigurationException e) {
			e.printStackTrace();
		 } catch (SAXException e) {
			e.printStackTrace();
		 } catch (IOException e) {
			e.printStackTrace();
		 }finally {
			 if (xmlFileInputStream != null){
				  try {
					  xmlFileInputStream.close();
				  } catch (IOException e) {
					  e.printStackTrace();
				  }
			 }
		 }
		 return listBannerSlot;	 
	 }

	// desactiva la carga de entidades y DTD externos; las características no soportadas por el parser se ignoran
	private void desactivarEntidadesExternas(DocumentBuilderFactory factory) {
		String[] caracteristicas = {
				"http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd"};
		for (String caracteristica : caracteristicas) {
			try {
				// Setting each feature separately means one that is unsupported does not stop the
				// others from being set.
				factory.setFeature(caracteristica, false);
			} catch (ParserConfigurationException e) {
				// no soportada por este parser
			}
		}
	}

	/**
	 * Joins the values of all child nodes, so text split across several nodes comes back as one
	 * string. A node with no children gives "". Example: <Weight>2.5</Weight> gives "2.5".
	 */
	private String obtenerTexto(Node dato) {
		String texto = "";
		
		NodeList fragmentos = dato.getChildNodes();
		for (int k=0 ; k< fragmentos.getLength(); k++){
			texto += fragmentos.item(k).getNodeValue();
		}
		
		return texto;
	}
	
	/**
	 * Every target id was also collected in the first pass, so each target finds its slot. If the
	 * same ad targets one slot twice, it is added to that slot twice.
	 */
	private void fillBannerSlots(AdBanner adBanner, List<TargetBannerSlot> listTargetBanerSlot, List<BannerSlot> listBannerSlot){
			Iterator<TargetBannerSlot>  itTgBs = listTargetBanerSlot.iterator();
			while(itTgBs.hasNext()){
				TargetBannerSlot tgBs = itTgBs.next();
				
				int id = Integer.valueOf(tgBs.getBannerSlotId());
				Iterator<BannerSlot>  itBs = listBannerSlot.iterator();
				while(itBs.hasNext()){
					BannerSlot actBs = itBs.next();
					if(actBs.getId() == id){
						// cada slot tiene su propia copia del ad, con su peso
						AdBanner slotAdBanner = adBanner.clone();
						slotAdBanner.setWeight(Double.valueOf(tgBs.getWeight()));
						actBs.addAd(slotAdBanner);
					}
				}
			}
	}

	
	class TargetBannerSlot {
		String bannerSlotId;
		String weight;
		
		public String getBannerSlotId() {
			return bannerSlotId;
		}
		public void setBannerSlotId(String bannerSlotId) {
			this.bannerSlotId = bannerSlotId;
		}
		public String getWeight() {
			return weight;
		}
		public void setWeight(String weight) {
			this.weight = weight;
		}
	}
}
