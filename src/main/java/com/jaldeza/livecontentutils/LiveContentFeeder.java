/*
 * Shows a JavaFX window with two fixed-size buttons stacked in one grid column. start creates the
 * buttons, lays them out and shows the stage, and a click on either button prints the event's
 * source and target to standard output.
 */
package com.jaldeza.livecontentutils;

import javafx.application.Application;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

public class LiveContentFeeder extends Application {
  Button btnBrowseSrcXML;
  Button btnBrowseLcCfg;
  double btnHgt = 50;
  double btnWdt = 200;
  
	public void start(Stage stage) throws Exception {
		// The buttons must exist before the grid adds them, or grid.add would receive null.
		initBtns();
		GridPane grid = new GridPane();
    grid.setAlignment(Pos.TOP_LEFT);
    grid.setHgap(10);
    grid.setVgap(10);
    grid.setPadding(new Insets(25, 25, 25, 25));
    grid.add(btnBrowseSrcXML, 0, 0); // Add button to grid: col 0, row 0
    grid.add(btnBrowseLcCfg, 0, 1); // Add button to grid: col 0, row 1
    Scene scene = new Scene(grid, 600, 500);
    stage.setTitle("SDL LiveContent Builder");
    stage.setScene(scene);
    stage.show();
	}

  void initBtns() {
    btnBrowseSrcXML = new Button();
    btnBrowseSrcXML.setText("S1000D XML source data");
    btnBrowseSrcXML.setOnAction(new XMLSrcHandler());
    setBtnSize(btnBrowseSrcXML);
    btnBrowseLcCfg = new Button();
    btnBrowseLcCfg.setText("Live Content template");
    btnBrowseLcCfg.setOnAction(new XMLSrcHandler());
    setBtnSize(btnBrowseLcCfg);
  }

  /**
   * Setting min, max and preferred size to the same 200 by 50 keeps the grid from stretching or
   * shrinking the button.
   */
  void setBtnSize(Button btn) {
    btn.setMinSize(btnWdt, btnHgt);
    btn.setMaxSize(btnWdt, btnHgt);
    btn.setPrefSize(btnWdt, btnHgt);
  }

  public static void main(String[] args) { launch(args); }

  class XMLSrcHandler implements EventHandler<ActionEvent> {
    
    @Override
    public void handle(ActionEvent event) {
      // Both buttons share this handler class, so the printed source is what tells which one was
      // clicked.
      System.out.println("Event source: " + event.getSource().toString());
      System.out.println("Event target: " + event.getTarget().toString());
      
    }
    
  }
  
}
