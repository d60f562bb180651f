/*
 * Holds one vehicle's configuration as a flat set of nullable values: text descriptors, numeric
 * coefficients stored as Double or Integer, and several curves or tables each kept as a single
 * String. Most fields are public, so callers can read or write them directly or through the
 * matching getter and setter pairs. The accessors only read or assign, so neither path validates
 * or converts anything. Every value is a boxed type, so an unset field reads as null, and unboxing
 * it into a primitive throws NullPointerException.
 */
package com.selledor.ecodrive.database.car.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CarConfiguration implements Parcelable {

	/**
	 * Boxed Integer that stays null until assigned; getIdVettura hands back that null unchanged
	 * rather than a default such as 0.
	 */
	public Integer IdVettura;
	public String veicolo;
	public String motorizzazione;
	public String cambio;
	public String carrozzeria;
	public String RST;
	public String noteVersione;
	public Double densitaAria;
	public Double coefResAereodinamica;
	public Double areaFrontale;
	public Double pesoTotaleAVuoto;
	public Double massaAsseAnt;
	public Double massaAssePost;
	public Integer cdwAnalogF0;
	public Integer cdwAnalogF1;
	public Integer cdwAnalogF2;
	public Double I;
	public Double II;
	public Double III;
	public Double IV;
	public Double V;
	public Double VI;
	public Double RF;
	public String tagliaPneuOmologazione;
	public Integer circonfRotolomento;
	public Double momentoInerziaRuote;
	public Double coefSlittamentoRuote;
	/**
	 * B0, B1, B2, T0 and T1 are independent Double fields; nothing in this class ties their values
	 * to one another or to any other field.
	 */
	public Double B0;
	public Double B1;
	public Double B2;
	public Double T0;
	public Double T1;
	public Double forzaResFreni;
	public Double momentoInerziaMotore;
	public Double cilindrata;
	public Double densitaCombustibile;
	public Integer RPMMin;
	public Double consumoAlMinuto;
	/**
	 * These five values are stored as whole strings, and nothing in this class splits or parses
	 * them, so their format is whatever the code filling them writes.
	 */
	public String pianoQuotatoMotRPM;
	public String pianoQuotatoMotPotenza;
	public String pianoQuotatoMotConsumo;
	public String curvaPotenzaRPM;
	public String curvaPotenzaPot;
	public Double rendimento;
	public String tipologiaCambio;
	public String stopAndStart;
	public Integer fuelType;
	public Integer potereCalorifero;
	public String professional;
	public String fuel;
	/**
	 * Unlike the fields above, this one and CO2Misto are private, so they can only be reached
	 * through getCoefConsumiEcodrive/setCoefConsumiEcodrive and getCO2Misto/setCO2Misto.
	 */
	private Double coefConsumiEcodrive;
	private Integer CO2Misto;

	/**
	 * Each getter returns its field as it is, including null, and each setter assigns without any
	 * check; every pair below follows the same pattern.
	 */
	public Integer getIdVettura() {
		return IdVettura;
	}
	public void setIdVettura(Integer idVettura) {
		IdVettura = idVettura;
	}
	
	public String getVeicolo() {
		return veicolo;
	}
	public void setVeicolo(String veicolo) {
		this.veicolo = veicolo;
	}
	public String getMotorizzazione() {
		return motorizzazione;
	}
	public void setMotorizzazione(String motorizzazione) {
		this.motorizzazione = motorizzazione;
	}
	public String getCambio() {
		return cambio;
	}
	public void setCambio(String cambio) {
		this.cambio = cambio;
	}
	public String getCarrozzeria() {
		return carrozzeria;
	}
	public void setCarrozzeria(String carrozzeria) {
		this.carrozzeria = carrozzeria;
	}
	public String getRST() {
		return RST;
	}
	public void setRST(String rst) {
		this.RST = rst;
	}
	public String getNoteVersione() {
		return noteVersione;
	}
	public void setNoteVersione(String noteVersione) {
		this.noteVersione = noteVersione;
	}
	public Double getDensitaAria() {
		return densitaAria;
	}
	public void setDensitaAria(Double densitaAria) {
		this.densitaAria = densitaAria;
	}
	public Double getCoefResAereodinamica() {
		return coefResAereodinamica;
	}
	public void setCoefResAereodinamica(Double coefResAereodinamica) {
		this.coefResAereodinamica = coefResAereodinamica;
	}
	public Double getAreaFrontale() {
		return areaFrontale;
	}
	public void setAreaFrontale(Double areaFrontale) {
		this.areaFrontale = areaFrontale;
	}
	public Double getPesoTotaleAVuoto() {
		return pesoTotaleAVuoto;
	}
	public void setPesoTotaleAVuoto(Double pesoTotaleAVuoto) {
		this.pesoTotaleAVuoto = pesoTotaleAVuoto;
	}
	public Double getMassaAsseAnt() {
		return massaAsseAnt;
	}
	public void setMassaAsseAnt(Double massaAsseAnt) {
		this.massaAsseAnt = massaAsseAnt;
	}
	public Double getMassaAssePost() {
		return massaAssePost;
	}
	public void setMassaAssePost(Double massaAssePost) {
		this.massaAssePost = massaAssePost;
	}
	public Integer getCdwAnalogF0() {
		return cdwAnalogF0;
	}
	public void setCdwAnalogF0(Integer cdwAnalogF0) {
		this.cdwAnalogF0 = cdwAnalogF0;
	}
	public Integer getCdwAnalogF1() {
		return cdwAnalogF1;
	}
	public void setCdwAnalogF1(Integer cdwAnalogF1) {
		this.cdwAnalogF1 = cdwAnalogF1;
	}
	public Integer getCdwAnalogF2() {
		return cdwAnalogF2;
	}
	public void setCdwAnalogF2(Integer cdwAnalogF2) {
		this.cdwAnalogF2 = cdwAnalogF2;
	}
	/**
	 * getI/setI through getVI/setVI and getRF/setRF map one to one onto the short-named fields, so
	 * setting a value through the setter and reading the public field directly give the same
	 * result.
	 */
	public Double getI() {
		return I;
	}
	public void setI(Double i) {
		this.I = i;
	}
	public Double getII() {
		return II;
	}
	public void setII(Double ii) {
		this.II = ii;
	}
	public Double getIII() {
		return III;
	}
	public void setIII(Double iii) {
		this.III = iii;
	}
	public Double getIV() {
		return IV;
	}
	public void setIV(Double iv) {
		this.IV = iv;
	}
	public Double getV() {
		return V;
	}
	public void setV(Double v) {
		this.V = v;
	}
	public Double getVI() {
		return VI;
	}
	public void setVI(Double vi) {
		this.VI = vi;
	}
	public Double getRF() {
		return RF;
	}
	public void setRF(Double rF) {
		this.RF = rF;
	}
	public String getTagliaPneuOmologazione() {
		return tagliaPneuOmologazione;
	}
	public void setTagliaPneuOmologazione(String tagliaPneuO) {
		this.tagliaPneuOmologazione = tagliaPneuO;
	}
	/**
	 * Integer, unlike most of the numeric fields here, which are Double, so a caller holding a
	 * fractional value must convert it before calling the setter.
	 */
	public Integer getCirconfRotolomento() {
		return circonfRotolomento;
	}
	public void setCirconfRotolomento(Integer circRotolamento) {
		this.circonfRotolomento = circRotolamento;
	}
	public Double getMomentoInerziaRuote() {
		return momentoInerziaRuote;
	}
	public void setMomentoInerziaRuote(Double momIinerziaRuote) {
		this.momentoInerziaRuote = momIinerziaRuote;
	}
	public Double getCoefSlittamentoRuote() {
		return coefSlittamentoRuote;
	}
	public void setCoefSlittamentoRuote(Double slittRuote) {
		this.coefSlittamentoRuote = slittRuote;
	}	

	public Double getB0() {
		return B0;
	}
	public void setB0(Double b0) {
		this.B0 = b0;
	}
	public Double getB1() {
		return B1;
	}
	public void setB1(Double b1) {
		this.B1 = b1;
	}
	public Double getB2() {
		return B2;
	}
	public void setB2(Double b2) {
		this.B2 = b2;
	}
	public Double getT0() {
		return T0;
	}
	public void setT0(Double t0) {
		this.T0 = t0;
	}
	public Double getT1() {
		return T1;
	}
	public void setT1(Double t1) {
		this.T1 = t1;
	}
	public Double getForzaResFreni() {
		return forzaResFreni;
	}
	public void setForzaResFreni(Double forzaReffreni) {
		this.forzaResFreni = forzaReffreni;
	}
	public Double getMomentoInerziaMotore() {
		return momentoInerziaMotore;
	}
	public void setMomentoInerziaMotore(Double momInerziaMotore) {
		this.momentoInerziaMotore = momInerziaMotore;
	}
	public Double getCilindrata() {
		return cilindrata;
	}
	public void setCilindrata(Double cilindrata) {
		this.cilindrata = cilindrata;
	}
	public Double getDensitaCombustibile() {
		return densitaCombustibile;
	}
	public void setDensitaCombustibile(Double densitaCombustibile) {
		this.densitaCombustibile = densitaCombustibile;
	}
	public Integer getRPMMin() {
		return RPMMin;
	}
	public void setRPMMin(Integer rPMMin) {
		this.RPMMin = rPMMin;
	}
	public Double getConsumoAlMinuto() {
		return consumoAlMinuto;
	}
	public void setConsumoAlMinuto(Double consumoAlMinuto) {
		this.consumoAlMinuto = consumoAlMinuto;
	}
	public String getPianoQuotatoMotRPM() {
		return pianoQuotatoMotRPM;
	}
	public void setPianoQuotatoMotRPM(String pianoQuotatoMotRPM) {
		this.pianoQuotatoMotRPM = pianoQuotatoMotRPM;
	}
	public String getPianoQuotatoMotPotenza() {
		return pianoQuotatoMotPotenza;
	}
	public void setPianoQuotatoMotPotenza(String pianoQuotatoMotPotenza) {
		this.pianoQuotatoMotPotenza = pianoQuotatoMotPotenza;
	}
	public String getPianoQuotatoMotConsumo() {
		return pianoQuotatoMotConsumo;
	}
	public void setPianoQuotatoMotConsumo(String pianoQuotatoMotConsumo) {
		this.pianoQuotatoMotConsumo = pianoQuotatoMotConsumo;
	}
	public String getCurvaPotenzaRPM() {
		return curvaPotenzaRPM;
	}
	public void setCurvaPotenzaRPM(String curvaPotenzaRPM) {
		this.curvaPotenzaRPM = curvaPotenzaRPM;
	}
	public String getCurvaPotenzaPot() {
		return curvaPotenzaPot;
	}
	public void setCurvaPotenzaPot(String curvaPotenzaPot) {
		this.curvaPotenzaPot = curvaPotenzaPot;
	}
	public Double getRendimento() {
		return rendimento;
	}
	public void setRendimento(Double rendimento) {
		this.rendimento = rendimento;
	}
	public String getTipologiaCambio() {
		return tipologiaCambio;
	}
	public void setTipologiaCambio(String tipologiaCambio) {
		this.tipologiaCambio = tipologiaCambio;
	}
	public String getStopAndStart() {
		return stopAndStart;
	}
	public void setStopAndStart(String stopAndStart) {
		this.stopAndStart = stopAndStart;
	}
	/**
	 * fuelType is an Integer and fuel is a String; they are set independently, and this class
	 * keeps no link between them.
	 */
	public Integer getFuelType() {
		return fuelType;
	}
	public void setFuelType(Integer fuelType) {
		this.fuelType = fuelType;
	}
	public Integer getPotereCalorifero() {
		return potereCalorifero;
	}
	public void setPotereCalorifero(Integer potereCalorifero) {
		this.potereCalorifero = potereCalorifero;
	}
	public String getProfessional() {
		return professional;
	}
	public void setProfessional(String professional) {
		this.professional = professional;
	}
	public String getFuel() {
		return fuel;
	}
	public void setFuel(String fuel) {
		this.fuel = fuel;
	}
	public Double getCoefConsumiEcodrive() {
		return coefConsumiEcodrive;
	}
	public void setCoefConsumiEcodrive(Double coefConsumiEcodrive) {
		this.coefConsumiEcodrive = coefConsumiEcodrive;
	}
	/**
	 * Returns null until setCO2Misto has been called, because the private field has no
	 * initializer.
	 */
	public Integer getCO2Misto() {
		return CO2Misto;
	}
	public void setCO2Misto(Integer co2Misto) {
		CO2Misto = co2Misto;
	}
	/**
	 * Returns 0, the Parcelable value meaning the flattened object carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}


}
