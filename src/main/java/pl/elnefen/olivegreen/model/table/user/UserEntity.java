package pl.elnefen.olivegreen.model.table.user;

import pl.elnefen.olivegreen.api.api.download.model.QualityType;
import pl.elnefen.olivegreen.model.api.Entity;

/**
 * One row of Users: the signed-in account, its sign-in token and chosen movie quality.
 */
public class UserEntity extends Entity {

	/**
	 * Stays 0 until set; no other value is given here.
	 */
	private int id;
	private String login;
	/**
	 * Null until sign-in; the column stores a null token as ''.
	 */
	private String token;
	/**
	 * Starts as SD so that it is never null; UserDao writes it with toInt().
	 */
	private QualityType quality = QualityType.SD;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getToken() {
		return token;
	}

	/**
	 * Pass null, not '', for a signed-out account. The column writes a null token as ''.
	 */
	public void setToken(String token) {
		this.token = token;
	}

	public QualityType getQuality() {
		return quality;
	}

	/**
	 * Keep this non-null. The SD start exists so that UserDao always has a value to convert.
	 */
	public void setQuality(QualityType quality) {
		this.quality = quality;
	}

}
