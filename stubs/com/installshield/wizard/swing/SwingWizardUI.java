// Plain stand-in for the installer host: one frame with Back, Next and Cancel that shows each panel's Swing view in
// turn. The wizard runs on its own thread; views and dialogs run on the event thread.
package com.installshield.wizard.swing;

import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardUI;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class SwingWizardUI implements WizardUI {
	private final Wizard wizard;
	private final BlockingQueue<Integer> clicks = new LinkedBlockingQueue<Integer>();
	private final Map<WizardPanel, SwingWizardPanelImpl> views = new HashMap<WizardPanel, SwingWizardPanelImpl>();
	private JFrame frame;
	private JLabel title;
	private JPanel body;
	private JButton back;
	private JButton next;
	private JButton cancel;

	/** The buttons of the frame; cancel() is the Cancel button. */
	public class NavigationController {
		public JButton cancel() {
			return cancel;
		}
	}

	public SwingWizardUI(Wizard wizard) {
		this.wizard = wizard;
		onEventThread(() -> {
			frame = new JFrame(wizard.getServices().resolveString("$P(displayName)"));
			frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					clicks.add(CANCEL);
				}
			});
			title = new JLabel();
			title.setFont(title.getFont().deriveFont(Font.BOLD, 14f));
			title.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
			body = new JPanel(new BorderLayout());
			back = button("< Back", BACK);
			next = button("Next >", NEXT);
			cancel = button("Cancel", CANCEL);
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.add(back);
			buttons.add(next);
			buttons.add(cancel);
			frame.getContentPane().add(title, BorderLayout.NORTH);
			frame.getContentPane().add(body, BorderLayout.CENTER);
			frame.getContentPane().add(buttons, BorderLayout.SOUTH);
			frame.setSize(640, 480);
			frame.setLocationRelativeTo(null);
		});
	}

	private JButton button(String label, int nav) {
		JButton b = new JButton(label);
		b.addActionListener(e -> clicks.add(nav));
		return b;
	}

	public Frame getFrame() {
		return frame;
	}

	public NavigationController getNavigationController() {
		return new NavigationController();
	}

	public void setBusy(String message) {
		onEventThread(() -> title.setText(message));
	}

	public int showPanel(WizardPanel panel, boolean canGoBack) {
		WizardBeanEvent evt = new WizardBeanEvent(wizard);
		SwingWizardPanelImpl view = views.computeIfAbsent(panel, p -> createView(p));
		boolean last = wizard.getIterator().getNext(panel) == wizard.getIterator().end();
		onEventThread(() -> {
			if (!view.isInitialized()) {
				view.initialize(evt);
				view.setInitialized(true);
			}
			view.entering(evt);
			title.setText(panel.resolveString(panel.getDescription()));
			body.removeAll();
			body.add(view, BorderLayout.CENTER);
			back.setEnabled(canGoBack);
			next.setText(last ? "Finish" : "Next >");
			body.revalidate();
			body.repaint();
			frame.setVisible(true);
			view.entered(evt);
		});
		clicks.clear();
		while (true) {
			int click;
			try {
				click = clicks.take();
			} catch (InterruptedException e) {
				return CANCEL;
			}
			if (click == CANCEL)
				return CANCEL;
			boolean[] leave = new boolean[1];
			onEventThread(() -> {
				view.exiting(evt);
				leave[0] = click == BACK || panel.queryExit(evt);
			});
			if (leave[0])
				return click;
		}
	}

	private SwingWizardPanelImpl createView(WizardPanel panel) {
		SwingWizardPanelImpl[] view = new SwingWizardPanelImpl[1];
		onEventThread(() -> {
			try {
				view[0] = (SwingWizardPanelImpl) Class.forName(panel.getClass().getName() + "SwingImpl").getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				view[0] = new DefaultSwingWizardPanelImpl();
			}
			view[0].setPanel(panel);
		});
		return view[0];
	}

	public void displayUserMessage(String title, String message, int type) {
		onEventThread(() -> JOptionPane.showMessageDialog(frame, message, title,
			type == 4 ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE));
	}

	public UserInputResponse userInputRequested(UserInputRequest request) {
		int[] chosen = new int[1];
		onEventThread(() -> chosen[0] = JOptionPane.showOptionDialog(frame, request.getPrompt(), request.getTitle(),
			JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, request.getOptions(), request.getDefaultOption()));
		return new UserInputResponse(chosen[0] < 0 ? request.getDefaultOption() : request.getOptions()[chosen[0]]);
	}

	public void close() {
		onEventThread(() -> frame.dispose());
	}

	private static void onEventThread(Runnable r) {
		if (EventQueue.isDispatchThread()) {
			r.run();
			return;
		}
		try {
			EventQueue.invokeAndWait(r);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
