/*
 * Turns the administrator's command-line arguments into public fields. Each recognised flag takes
 * the next argument as its value. An unrecognised token, a flag given as the last argument, an
 * unknown game type name or a missing -gt all end the process through printErrorMessage.
 */
package admin.utils;

public class AdminCmdLineParser
{
   public Game.GameType gt;
   public String outputFile;
   public String resultsFile;
   public String maxStack;
   
   public AdminCmdLineParser(String[] args)
   {
      gt = null;
      outputFile = "";
      resultsFile = "";
      maxStack = "";
      
      //Parse arguments
      for(int i = 0; i < args.length; i++)
      {
         // The length check keeps the read at i+1 in bounds; a trailing -gt falls to the final
         // else and exits. A repeated flag overwrites the earlier value.
         if(args[i].equals("-gt") && i < args.length - 1)
         {
            // Advancing i here makes the loop skip the value, so {-gt, tball, -o, log} is examined
            // only at indices 0 and 2.
            i++;
            if(args[i].equals("tball"))
               gt = Game.GameType.TBALL;
            else if(args[i].equals("slowpitch"))
               gt = Game.GameType.SLOWPITCH;
            else if(args[i].equals("fastpitch2"))
               gt = Game.GameType.FASTPITCH2;
            else if(args[i].equals("fastpitch"))
               gt = Game.GameType.FASTPITCH;
            else if(args[i].equals("baseball"))
               gt = Game.GameType.BASEBALL;
            else
               printErrorMessage();
         }
         else if(args[i].equals("-o") && i < args.length - 1)
         {
            i++;
            outputFile = args[i];
         }
         else if(args[i].equals("-r") && i < args.length - 1)
         {
            i++;
            resultsFile = args[i];
         }
         else if(args[i].equals("-pstack") && i < args.length - 1)
         {
            i++;
            maxStack = args[i];
         }
         else
            printErrorMessage();
      }
      
      // Checked after the loop so -gt may appear anywhere. The -o and -r fields stay empty when
      // those flags are not given.
      if(gt == null) printErrorMessage();
      if(maxStack.equals("")) maxStack = "1M";
   }
   
   public void printErrorMessage()
   {
      System.err.println(" ** Usage: java -jar admin.jar [modifiers]\n" +
      "   Modifiers: \n" +
      "   -gt [type]: Run a specific GameType (required)\n" +
      "     - GameType: one of tball, slowpitch, fastpitch2, fastpitch, baseball\n" +
      "   -o [fileName]\n" +
      "     - Run the administrator with output to the given file (optional).\n" +
      "     - If no file is given, StdErr is used.\n" +
      "   -r [fileName]\n" +
      "     - Run the administrator with results to the given file (optional).\n" +
      "     - Results will otherwise be sent to the -o location.\n" +
      "   -pstack [stack]\n" +
      "     - Run players with the given stack size (Java formatting, eg, 1M).\n");
      // Exits with status 1, so the constructor never continues past a usage error.
      System.exit(1);
   }
}
