/*
 * Produces a set of candidate base forms for a Spanish word, rather than a single stem, by trying
 * many prefix and suffix rewrites. process lowercases the word and strips its accents. It then
 * adds an exact or prefix-stripped lookup from the Irregulars table and cuts verb endings down to
 * a stem followed by "_r". Each candidate found so far is then widened with consonant and vowel
 * alternations, and noun and adjective forms from plural, feminine and superlative endings are
 * added last. Every helper appends to the shared list field and most read the shared current
 * field, so process resets current before each stage.
 */
package net.elnefen.util.stemmers;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SpanishStemmer implements Stemmer {
	// ==============================================================================	
	// members
	private String current, replaced;
	private Irregulars irregulars;
	/**
	 * Candidates gathered for one call, in the order found; duplicates that get past the contains
	 * checks vanish when process copies the list into a HashSet.
	 */
	private List<String> list;
	// ==============================================================================
	
	// ==============================================================================	
	// extras
	public String removeAccents(String s) {
		// NFD splits an accented letter into its base letter plus a combining mark, and the regex
		// then drops every non-ASCII character, so "canción" becomes "cancion" and "año" becomes
		// "ano".
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
	}	
	// ==============================================================================
	
	// ==============================================================================
	// constructor
	public SpanishStemmer(Irregulars irregulars){
		this.irregulars = irregulars;
		this.list = new ArrayList<String>();
	}
	// ==============================================================================

	// ==============================================================================	
	// main loop				
	@Override
	public Set<String> process(String word) {
		try{
			// A fresh list per call keeps candidates from an earlier word out of this result.
			this.list = new ArrayList<String>();
			
			// Words longer than 20 characters get an empty set and are not stemmed at all.
			if(word.length()>20)
				return new HashSet<String>(list);
						
			// normalize (remove accents)
			word = removeAccents(word.toLowerCase());
			
			// The first prefix whose stripped form is found in the table stops the rest of the
			// prefix chain, so longer prefixes are listed before shorter ones they start with
			// ("recon" and "re" before "r"). Unlike the exact lookup, a prefix hit does not return
			// early, and the suffix stages still run.
			boolean res = false;
			// scope: word			
			current = word;
			
			// check irregulars
			// search in irregulars and exit
			if(checkIrregulars(current))
				return new HashSet<String>(list);
			// prefix: yuxta
			if(!res) res=checkIrregulars(current,"yuxta","");
			// prefix: trans			
			if(!res) res=checkIrregulars(current,"trans","");
			// prefix: super
			if(!res) res=checkIrregulars(current,"super","");
			// prefix: sus
			if(!res) res=checkIrregulars(current,"sus","");
			// prefix: subs
			if(!res) res=checkIrregulars(current,"subs","");
			// prefix: sub
			if(!res) res=checkIrregulars(current,"sub","");
			// prefix: su
			if(!res) res=checkIrregulars(current,"su","");
			// prefix: sos
			if(!res) res=checkIrregulars(current,"sos","");
			// prefix: sobre
			if(!res) res=checkIrregulars(current,"sobre","");
			// prefix: satisf
			if(!res) res=checkIrregulars(current,"satisf","h");
			// prefix: retro			
			if(!res) res=checkIrregulars(current,"retro","");
			// prefix: reel
			if(!res) res=checkIrregulars(current,"reel","el");
			// prefix: recon
			if(!res) res=checkIrregulars(current,"recon","");
			// prefix: recom
			if(!res) res=checkIrregulars(current,"recom","");
			// prefix: re
			if(!res) res=checkIrregulars(current,"re","");
			// prefix: r
			if(!res) res=checkIrregulars(current,"r","el");
			// prefix: pro
			if(!res) res=checkIrregulars(current,"pro","");
			// prefix: presu
			if(!res) res=checkIrregulars(current,"presu","");
			// prefix: predis
			if(!res) res=checkIrregulars(current,"predis","");
			// prefix: pre
			if(!res) res=checkIrregulars(current,"pre","");
			// prefix: pos
			if(!res) res=checkIrregulars(current,"pos","");
			// prefix: per
			if(!res) res=checkIrregulars(current,"per","");
			// prefix: ob
			if(!res) res=checkIrregulars(current,"ob","");
			// prefix: o
			if(!res) res=checkIrregulars(current,"o","");
			// prefix: man
			if(!res) res=checkIrregulars(current,"man","");
			// prefix: mal
			if(!res) res=checkIrregulars(current,"mal","");
			// prefix: inter
			if(!res) res=checkIrregulars(current,"inter","");
			// prefix: indis
			if(!res) res=checkIrregulars(current,"indis","");
			// prefix: im
			if(!res) res=checkIrregulars(current,"im","");
			// prefix: ex
			if(!res) res=checkIrregulars(current,"ex","");
			// prefix: equi
			if(!res) res=checkIrregulars(current,"equi","");
			// prefix: entre
			if(!res) res=checkIrregulars(current,"entre","");
			// prefix: ent
			if(!res) res=checkIrregulars(current,"ent","p");
			// prefix: dis
			if(!res) res=checkIrregulars(current,"dis","");
			// prefix: descom
			if(!res) res=checkIrregulars(current,"descom","");
			// prefix: desa
			if(!res) res=checkIrregulars(current,"desa","");
			// prefix: des
			if(!res) res=checkIrregulars(current,"des","");
			// prefix: de
			if(!res) res=checkIrregulars(current,"de","");
			// prefix: corr
			if(!res) res=checkIrregulars(current,"corr","el");		
			// prefix: cor
			if(!res) res=checkIrregulars(current,"cor","");
			// prefix: contra
			if(!res) res=checkIrregulars(current,"contra","");		
			// prefix: con
			if(!res) res=checkIrregulars(current,"con","");
			// prefix: com
			if(!res) res=checkIrregulars(current,"com","");
			// prefix: col
			if(!res) res=checkIrregulars(current,"col","el");		
			// prefix: bien
			if(!res) res=checkIrregulars(current,"bien","");	
			// prefix: ben
			if(!res) res=checkIrregulars(current,"ben","");		
			// prefix: ante
			if(!res) res=checkIrregulars(current,"ante","");	
			// prefix: ad
			if(!res) res=checkIrregulars(current,"ad","");	
			// prefix: abs
			if(!res) res=checkIrregulars(current,"abs","");
			// prefix: a
			if(!res) res=checkIrregulars(current,"a","");

			// The first conjugation pass runs on the normalized word exactly as given.
			current = word;
			RegularConjugations();
			
			// The second pass runs on spelling variants of the word. For example, "huyendo"
			// becomes "huiendo", and the er ending "iendo" then yields "hu_r".
			current = word;
			//we add possible ui->uy and other possible transformations
			current = current.replace("uy","ui"); 	
			
			// Each replacement applies to the result of the one before, so a "uy" already turned
			// into "ui" can no longer match "yendo".
			current = current.replace("nese","niese"); 		
			current = current.replace("jese","jiese"); 		
			current = current.replace("nendo","niendo"); 	
			current = current.replace("yendo","yiendo");
			
			RegularConjugations();
			
			// check stem alternations (orthographic and vocalic)
			// iterate over a copy, since the alternations add to the list
			for (String item : new ArrayList<String>(list)) {
				// The vowel changes "ue"->"o", "ue"->"u" and "ie"->"e" are tried on the candidate as
				// it is; a stem ending in "er" (quier_r) keeps it, so "ie"->"e" gives quer_r.
				checkAlternations(item.replace("ue","o"));
				checkAlternations(item.replace("ue","u"));
				checkAlternations(item.replace("ie","e"));
			}
			
			// checkAlternations leaves current set to its last variant, so it must be reset to the
			// word before the noun rules read it.
			current = word;

			// scope -s or -es
			res = false;
			// regular (gato vs. gatos, faces vs. face, etc...)
			if(!res) res=replaceSuffix("aes","a");
			// Three-letter plural endings come before "as", "es" and "os", so "veces" yields "vez"
			// and the chain stops before "es" could give "vece".
			if(!res) res=replaceSuffix("ces","z");
			if(!res) res=replaceSuffix("des","d");
			if(!res) res=replaceSuffix("ies","i");
			if(!res) res=replaceSuffix("les","l");
			if(!res) res=replaceSuffix("mes","m");
			if(!res) res=replaceSuffix("nes","n");
			if(!res) res=replaceSuffix("res","r");
			if(!res) res=replaceSuffix("ses","s");
			if(!res) res=replaceSuffix("yes","y");
			if(!res) res=replaceSuffix("zes","z");
			if(!res) res=replaceSuffix("as","a");
			if(!res) res=replaceSuffix("es","e");
			if(!res) replaceSuffix("os","o");
			 
			// scope -a, -o, etc...
			res = false;
			// A new chain on the original word adds feminine-ending candidates alongside the
			// plural ones already in the list.
			current = word;
			// triz: the masculine form ends in -tor or -dor
			if(!res) res=replaceSuffix("tatriz","tor");
			// The three-argument overload tries both replacements, so "actriz" adds both "actor"
			// and "acdor".
			if(!res) res=replaceSuffix("triz","tor","dor");
			if(!res) res=replaceSuffix("tisa","t");
			// others
			if(!res) res=replaceSuffix("esa","");
			if(!res) res=replaceSuffix("ina","");
			if(!res) replaceSuffix("a","");

			// superlative
			res = false;
			current = word;
			// With a minimum of one letter left, "valentisimo" gives "valiente" and "fortisimo"
			// gives "fuerte".
			if(!res) res=replaceSuffix("entisimo","iente",1);
			if(!res) res=replaceSuffix("ortisimo","uerte",1);
			// "amabilisimo" gives "amable" and "riquisimo" gives "rico"; the bare "isimo" rule
			// comes last so these more specific ones win.
			if(!res) res=replaceSuffix("bilisimo","ble");
			if(!res) res=replaceSuffix("quisimo","co");
			if(!res) res=replaceSuffix("guisimo","go");
			if(!res) res=replaceSuffix("cisimo","z");
			if(!res) res=replaceSuffix("rrimo","r");
			if(!res) res=replaceSuffix("isimo","");
			// feminine to masculine
			if(!res) res=replaceSuffix("ana","an");
			if(!res) res=replaceSuffix("esa","es");
			if(!res) res=replaceSuffix("ina","in");
			if(!res) res=replaceSuffix("ola","ol");
			if(!res) res=replaceSuffix("ona","on");
			if(!res) res=replaceSuffix("ora","or");
			if(!res) res=replaceSuffix("uza","uz");
		 
			// plural to singular 
			if(!res) res=replaceSuffix("as","o");
			if(!res) res=replaceSuffix("a","o");
			if(!res) res=replaceSuffix("es","");
			if(!res) replaceSuffix("s","");	
			
		}catch(Exception ex)
		{
			//NOP
		}
		// If any step threw, the catch above swallowed it and whatever candidates were gathered
		// before the failure are still returned, without their order.
		return new HashSet<String>(list);
	}
	// ==============================================================================
	
	// ==============================================================================
	private boolean checkIrregulars(String w){
		boolean res = false;
		// An exact hit adds the table's value; process then returns at once, skipping every other
		// rule.
		if(irregulars.containsKey(w)){
			list.add(irregulars.get(w));
			res = true;
		}
		return res;
	}
	// ==============================================================================
	
	// ==============================================================================
	private boolean checkIrregulars(String w, String pre, String dif){
		// Swaps the prefix pre for dif, looks the rest up, then puts pre back in place of dif on
		// the found value. For example, if the table maps "hago" to "hacer", then "satisfago"
		// becomes "hago" and the result is "satisf" + "acer" = "satisfacer".
		if(w.startsWith(pre)){
			w = dif + w.substring(pre.length());
			if(irregulars.containsKey(w)){
				String val = irregulars.get(w);
				// When dif is not empty, the value must begin with dif so that exactly those
				// letters can be swapped back for pre.
				if((dif=="" || val.startsWith(dif))){
					val = pre + val.substring(dif.length());
					list.add(val);
					return true;
				}				
			}
		}
		return false;
	}
	// ==============================================================================

	// ==============================================================================
	private void RegularConjugations(){

		// conjugations (verbs)
		boolean res = false; // next block of code is skipped if res is true		

		// ar
		if(!res) res=replaceAr("ariamos");
		// Each block walks its list from the top and stops at the first ending that matches with
		// at least one letter left, so longer endings come before the shorter ones they end with;
		// "hablamos" stops at "amos" and gives "habl_r".
		if(!res) res=replaceAr("aremos");
		if(!res) res=replaceAr("ariais");
		if(!res) res=replaceAr("asteis");
		if(!res) res=replaceAr("abamos");
		if(!res) res=replaceAr("aramos");
		if(!res) res=replaceAr("aremos");
		if(!res) res=replaceAr("asemos");
		if(!res) res=replaceAr("abais");
		if(!res) res=replaceAr("arais");
		if(!res) res=replaceAr("areis");
		if(!res) res=replaceAr("arian");
		if(!res) res=replaceAr("arias");
		if(!res) res=replaceAr("aseis");
		if(!res) res=replaceAr("aban");
		if(!res) res=replaceAr("abas");
		if(!res) res=replaceAr("amos");
		if(!res) res=replaceAr("ando");
		if(!res) res=replaceAr("aran");
		if(!res) res=replaceAr("aras");
		if(!res) res=replaceAr("aren");
		if(!res) res=replaceAr("ares");
		if(!res) res=replaceAr("aria");
		if(!res) res=replaceAr("aron");
		if(!res) res=replaceAr("asen");
		if(!res) res=replaceAr("ases");
		if(!res) res=replaceAr("aste");
		if(!res) res=replaceAr("emos");
		if(!res) res=replaceAr("aba");
		if(!res) res=replaceAr("ado");		
		if(!res) res=replaceAr("ais");
		if(!res) res=replaceAr("ara");
		if(!res) res=replaceAr("are");
		if(!res) res=replaceAr("ase");
		if(!res) res=replaceAr("eis");
		if(!res) res=replaceAr("ad");
		if(!res) res=replaceAr("an");
		if(!res) res=replaceAr("as");
		if(!res) res=replaceAr("en");
		if(!res) res=replaceAr("es");
		if(!res) res=replaceAr("a");
		if(!res) res=replaceAr("e");
		if(!res) replaceAr("o");
		 				
		// er
		res = false;
		// The er block starts its own chain; "vivieron" matches no ar ending but stops here at
		// "ieron" and gives "viv_r".
		if(!res) res=replaceEr("eriamos");
		if(!res) res=replaceEr("ieramos");
		if(!res) res=replaceEr("ieremos");
		if(!res) res=replaceEr("iesemos");
		if(!res) res=replaceEr("eremos");		
		if(!res) res=replaceEr("eriais");
		if(!res) res=replaceEr("ierais");
		if(!res) res=replaceEr("iereis");
		if(!res) res=replaceEr("ieseis");
		if(!res) res=replaceEr("isteis");	
		if(!res) res=replaceEr("ereis");
		if(!res) res=replaceEr("erian");
		if(!res) res=replaceEr("erias");		
		if(!res) res=replaceEr("iendo");		
		if(!res) res=replaceEr("ieran");		
		if(!res) res=replaceEr("ieras");
		if(!res) res=replaceEr("ieren");
		if(!res) res=replaceEr("ieres");
		if(!res) res=replaceEr("ieron");
		if(!res) res=replaceEr("iesen");
		if(!res) res=replaceEr("ieses");
		if(!res) res=replaceEr("iamos");
		if(!res) res=replaceEr("amos");
		if(!res) res=replaceEr("emos");				
		if(!res) res=replaceEr("eran");
		if(!res) res=replaceEr("eras");
		if(!res) res=replaceEr("eria");				
		if(!res) res=replaceEr("iera");	
		if(!res) res=replaceEr("iere");	
		if(!res) res=replaceEr("iese");				
		if(!res) res=replaceEr("imos");				
		if(!res) res=replaceEr("iste");	
		if(!res) res=replaceEr("iais");	
		if(!res) res=replaceEr("era");	
		if(!res) res=replaceEr("ere");	
		if(!res) res=replaceEr("ido");				
		if(!res) res=replaceEr("ais");				
		if(!res) res=replaceEr("eis");	
		if(!res) res=replaceEr("ian");		
		if(!res) res=replaceEr("ias");		
		if(!res) res=replaceEr("an");		
		if(!res) res=replaceEr("as");
		if(!res) res=replaceEr("ed");		
		if(!res) res=replaceEr("en");
		if(!res) res=replaceEr("es");					
		if(!res) res=replaceEr("io");
		if(!res) res=replaceEr("ia");		
		if(!res) res=replaceEr("a");		
		if(!res) res=replaceEr("e");		
		if(!res) res=replaceEr("o");
		if(!res) replaceEr("i");
		
		// ir 
		res = false;
		// The ir block gives the same "_r" stems again, and replaceSuffix's contains check keeps
		// them from being added twice, though res still turns true.
		if(!res) res=replaceIr("iriamos");
		if(!res) res=replaceIr("ieramos");
		if(!res) res=replaceIr("ieremos");
		if(!res) res=replaceIr("iesemos");
		if(!res) res=replaceIr("ierais");
		if(!res) res=replaceIr("iereis");
		if(!res) res=replaceIr("ieseis");		
		if(!res) res=replaceIr("iremos");	
		if(!res) res=replaceIr("iriais");	
		if(!res) res=replaceIr("isteis");					
		if(!res) res=replaceIr("iendo");
		if(!res) res=replaceIr("ieran");
		if(!res) res=replaceIr("ieras");
		if(!res) res=replaceIr("ieren");
		if(!res) res=replaceIr("ieres");
		if(!res) res=replaceIr("ieron");
		if(!res) res=replaceIr("iesen");
		if(!res) res=replaceIr("ieses");
		if(!res) res=replaceIr("ireis");
		if(!res) res=replaceIr("irian");
		if(!res) res=replaceIr("irias");
		if(!res) res=replaceIr("iamos");
		if(!res) res=replaceIr("amos");	
		if(!res) res=replaceIr("iais");
		if(!res) res=replaceIr("iera");
		if(!res) res=replaceIr("iere");
		if(!res) res=replaceIr("iese");	
		if(!res) res=replaceIr("imos");
		if(!res) res=replaceIr("iran");
		if(!res) res=replaceIr("iras");
		if(!res) res=replaceIr("iria");
		if(!res) res=replaceIr("iste");				
		if(!res) res=replaceIr("ais");				
		if(!res) res=replaceIr("ian");	
		if(!res) res=replaceIr("ias");		
		if(!res) res=replaceIr("ido");
		if(!res) res=replaceIr("ira");		
		if(!res) res=replaceIr("ire");		
		if(!res) res=replaceIr("an");
		if(!res) res=replaceIr("as");		
		if(!res) res=replaceIr("en");
		if(!res) res=replaceIr("es");					
		if(!res) res=replaceIr("ia");
		if(!res) res=replaceIr("id");
		if(!res) res=replaceIr("io");
		if(!res) res=replaceIr("is");
		if(!res) res=replaceIr("a");
		if(!res) res=replaceIr("e");
		if(!res) res=replaceIr("o");
		if(!res) replaceIr("i");		
	}	
	// ==============================================================================

	// ==============================================================================
	// wrapper
	private boolean replaceAr(String suf){
		// All three wrappers add the same "_r" ending with a minimum of one letter, so they differ
		// only in which suffix list calls them.
		return replaceSuffix(suf,"_r",1);
	}
	private boolean replaceEr(String suf){
		return replaceSuffix(suf,"_r",1);
	}
	private boolean replaceIr(String suf){
		return replaceSuffix(suf,"_r",1);
	}
	private boolean replaceSuffix(String suf, String rep){
		return replaceSuffix(suf,rep,1);
	}
	private boolean replaceSuffix(String suf, String rep1, String rep2){
		// Both calls always run, and the non-short-circuit | returns true if either one matched.
		boolean res1 = replaceSuffix(suf,rep1,1);
		boolean res2 = replaceSuffix(suf,rep2,1);
		return res1 | res2;
	}
	// ==============================================================================

	// ==============================================================================
	// replace suffix with min length
	private boolean replaceSuffix(String suf, String rep, int min){
		boolean res = false;
		if(current.endsWith(suf)){
			// Guards against stripping the whole word: on "es", the suffix "es" leaves 0 letters,
			// below min 1, so nothing is added and false lets the chain go on.
			if(current.length()-suf.length()>=min){
				replaced = current.substring(0,current.length()-suf.length());
				replaced = replaced + rep;
				// res still becomes true for an already-listed candidate, so a duplicate match
				// also ends the caller's chain.
				if(!list.contains(replaced))
					list.add(replaced);
				res = true;
			}
		}
		return res;
	}
	// ==============================================================================
	
	private void checkAlternations(String val){
		// no alternation
		addDifferent(val,"");
		// cac->caz
		current = val;
		// Every variant starts again from val and goes through addDifferent; because val itself
		// was added first, a rewrite that leaves the string unchanged is dropped by the contains
		// check. "cac" becomes "caz".
		current = current.replace("cac","caz");
		addDifferent(current,val);
		// z<->c sc<->zc
		current = val;
		// Every c becomes z ("parec_r" gives "parez_r"), and the two follow-ups turn "sz" back
		// into "sc" and "zz" into "cz".
		current = current.replace("c","z");
		current = current.replace("sz","sc");
		current = current.replace("zz","cz");
		addDifferent(current,val);
		// nc<->nqu
		current = val;
		current = current.replace("nc","nqu");
		addDifferent(current,val);
		// c<->z zc<->cc
		current = val;
		// Every z becomes c ("hiz_r" gives "hic_r"), and "cc" is then written back as "zc".
		current = current.replace("z","c");
		current = current.replace("cc","zc");
		addDifferent(current,val);
		current = val;
		// "conozco" yields "conozc_r" from the ending "o", and this step turns that into
		// "conoc_r".
		current = current.replace("zc","c");
		addDifferent(current,val);
		// c<->j
		current = val;
		// "produj_r" gives "produc_r".
		current = current.replace("j","c");
		addDifferent(current,val);
		// c<->qu g<->gu
		current = val;
		// "toc_r" gives "toq_r"; the follow-up turns any "nq" back to "nc", so "venc_r" comes out
		// unchanged and is not added again.
		current = current.replace("c","q");
		current = current.replace("nq","nc"); //correcting for cans
		addDifferent(current,val);
		current = val;
		current = current.replace("j","g"); 
		addDifferent(current,val);
		current = val;
		current = current.replace("qu","c");
		addDifferent(current,val);
		current = val;
		current = current.replace("gu","g");
		addDifferent(current,val);
		// i<->e
		current = val;
		current = current.replace("ei","i");
		addDifferent(current,val);
		current = val;
		current = current.replace("ie","i");
		addDifferent(current,val);
		current = val;
		// "pid_r" gives "ped_r"; an "ee" formed by the swap becomes "i".
		current = current.replace("i","e");
		current = current.replace("ee","i"); //correcting for desee
		addDifferent(current,val);
		current = val;
		// Putting "ei" for every "i" can duplicate an e or add one after an a, and the four
		// follow-ups collapse those sequences back.
		current = current.replace("i","ei");
		current = current.replace("eei","ei"); //correcting for deei	
		current = current.replace("aei","ai"); //correcting for saeis
		current = current.replace("eie","ie"); //correcting for seies
		current = current.replace("eia","ia"); //correcting for seia
		addDifferent(current,val);
		// hu->o
		current = val;
		// Only "hu" not after "e" turns into "o"; an "eo" already in the word stays.
		current = current.replaceAll("(?<!e)hu","o");
		addDifferent(current,val);
		// uy->u
		current = val;
		current = current.replace("uy","u"); 
		addDifferent(current,val);
		// g->gu, correcting the resulting uu and uo
		current = val;
		// "pag_r" gives "pagu_r"; a "g" already followed by u or o would gain a second u, and that
		// u is removed again.
		current = current.replace("g","gu");
		current = current.replace("uu","u"); 
		current = current.replace("uo","o"); 
		addDifferent(current,val);
		// sg -> s
		current = val;
		current = current.replace("sg","s");
		addDifferent(current,val);
		//o<->u 
		current = val;
		// The two directions run separately, so each adds one variant.
		current = current.replace("o","u");
		addDifferent(current,val);
		current = val;
		current = current.replace("u","o");
		addDifferent(current,val);
		//without er
		current = val;
		// Removes every "er" in the candidate, not only a final one.
		current = current.replace("er","");
		addDifferent(current,val);
	}
	
	// ==============================================================================
	
	private void addDifferent(String val, String ref){
		// Adds val unless it is null, is the very object passed as ref, or is already listed.
		if(val!=null && val!=ref && !list.contains(val))
			list.add(val);
	}
	
	// ==============================================================================
	
}
