/*
 * Holds one user's profile and game standing in plain fields; toString joins most of them into one
 * debug line.
 */
package unnamed;

public final class UserProfile {
   /**
    * openId, nickname and profilePictureUrl start null, while the other text fields start empty.
    */
   public String openId = null;
   public String nickname = null;
   public String name = "";                     // Display name
   public String province = "";                 // User's province
   public String city = "";                     // User's city
   public String profilePictureUrl;             // Profile picture URL
   public String signature = "\u5f00\u5fc3";    // User signature
   /**
    * Private, so outside this class only toString reads it.
    */
   private String gameName = "";                // Game name
   public int score;                            // User's score
   public int rank;                             // User's rank
   public String gameFeint = "";
   public String achieveText = "";

   public final String toString() {
      // Leaves out openId, nickname and achieveText, and prints a literal 0 for achieve and false
      // for online instead of field values.
      return "User name " + this.name + " province " + this.province + "  city " + this.city + " profilePictureUrl  " + this.profilePictureUrl + " sig " + this.signature + " gameName " + this.gameName + " achieve " + 0 + " score " + this.score + " rank " + this.rank + " online " + false + "  gameFeint " + this.gameFeint;
   }
}
